package cn.gardario.init;

/**
 * 占位<br>
 * 
 * 
 * 
 */
class InitPlaceholder {

}
