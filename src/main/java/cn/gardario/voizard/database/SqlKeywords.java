/*
 * SQL keywords padded with a space on both sides, so plain concatenation forms valid statements;
 * for example SELECT + app_name + FROM + app gives " SELECT app_name FROM app " without extra
 * spacing at each join.
 */
package cn.gardario.voizard.database;

public interface SqlKeywords {
    public static final String SELECT = " SELECT ";

    public static final String UPDATE = " UPDATE ";

    public static final String DISTINCT = " DISTINCT ";

    public static final String FROM = " FROM ";

    public static final String AND = " AND ";
    
    public static final String OR = " OR ";

    public static final String ORDER_BY = " ORDER BY ";

    public static final String GROUP_BY = " GROUP BY ";

    public static final String WHERE = " WHERE ";

    public static final String AS = " AS ";

    public static final String DESC = " DESC ";
    
    public static final String LEFT = " LEFT ";
    
    public static final String JOIN = " JOIN ";
    
    public static final String ON = " ON ";
}
