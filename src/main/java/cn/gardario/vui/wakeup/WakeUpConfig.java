/*
 * Control surface for a wake-up engine: set commands, threshold and parameters, enable it, start
 * and stop it, release it.
 */
package cn.gardario.vui.wakeup;

import java.util.List;

public interface WakeUpConfig {

    public void release();

    public void setParams(Object params);

    public void start();

    public void stop();

    public void setCommands(List<String> commands);

    public void setThreshold(double threshold);

    public void setEnabled(boolean isOpen);

    public List<String> getCommands();

}
