/*
 * Receives the single int result that ActivateHandler forwards.
 */
package cn.gardario.activate;

public abstract interface ActivateListener
{
  public abstract void onResult(int result);
}
