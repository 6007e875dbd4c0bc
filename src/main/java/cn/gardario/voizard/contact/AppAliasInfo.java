/*
 * Holds one alias string with its sort order and the id of the app it belongs to, as a plain
 * mutable value.
 */
package cn.gardario.voizard.contact;

public class AppAliasInfo {
    private static final String TAG = "AppAliasInfo";

    private long appId;
    private long sortOrder;
    private String alias;

    /**
     * The constructor leaves appId at its default of 0, so callers set it afterwards through
     * setAppId.
     */
    public AppAliasInfo(long sortOrder, String alias) {
        this.setSortOrder(sortOrder);
        this.setAlias(alias);
    }

    public long getAppId() {
        return appId;
    }

    public void setAppId(long appId) {
        this.appId = appId;
    }

    public long getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(long sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

}
