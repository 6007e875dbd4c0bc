/*
 * Runnable that calls clearCache on the ImageCache given at construction whenever it runs.
 */
package cn.gardario.voizard.knowledge;

class CacheCleanupTask implements Runnable {
   
    final ImageCache owner;
    
    CacheCleanupTask(ImageCache imageCache) {
        owner = imageCache;
    }

    @Override
    public void run() {
        owner.clearCache();
    }
}
