package cn.gardario.voizard.match;

/**
 * Both methods compute edit distance times 100 divided by the longer length, using integer
 * division. 0 means equal strings, and 100 means the distance equals the longer length.
 */
public class LevenshteinDistance {

    public static final String TAG = "Levenshtein";

    /**
     * 求编辑距离占较长字符串长度的百分比
     */
    public static int similarityPercent(String s, String t) throws Exception {
        int d; // 当前位置的编辑距离

        int n; // length of s

        int m; // length of t

        int i; // iterates through s

        int j; // iterates through t

        char s_i; // ith character of s

        char t_j; // jth character of t

        int cost; // 替换代价

        // Step 1

        n = s.length();
        m = t.length();
        // If either string is empty, the distance is the other string's whole length: 100, or 0
        // when both are empty.
        if (n == 0) {
            return m == 0 ? 0 : 100;
        }
        if (m == 0) {
            return 100;
        }
        if (Math.max(s.length(), t.length()) > Math.pow(2, 31) ) throw new Exception("\nMaximum string length in Levenshtein.iLD is "+Math.pow(2, 31)+".\nYours is "+Math.max(s.length(), t.length())+".");
        // Only two rows of n+1 cells are kept, so memory grows with s and not with t.
        int p[] = new int[n + 1]; //'previous' cost array, horizontally

        int _d[] = new int[n + 1]; //cost array, horizontally

        int _d_bak[]; //placeholder to assist in swapping p and d

        // Step 2

        for (i = 0; i <= n; i++) {
            p[i] = i;
        }
        // Step 3

        for (j = 1; j <= m; j++) {
            // Step 4

            t_j = t.charAt(j - 1);
            // Column 0 of row j is the cost of building the first j chars of t from an empty
            // prefix of s.
            _d[0] = j;

            // Step 5

            for (i = 1; i <= n; i++) {
                s_i = s.charAt(i - 1);
                // Step 6

                if (s_i == t_j) {
                    cost = 0;
                } else {
                    cost = 1;
                }
                // Step 7

                int add_change = p[i] + 1; //来自竖直方向

                int add_delete = _d[i - 1] + 1; //来自水平方向

                int add_replace = p[i - 1] + cost; //来自斜方向

                // The cell takes the cheapest of insert, delete or substitute, where substituting
                // a matching char is free.
                int minIncrement = (add_change < add_delete) ? add_change : add_delete;
                d = (add_replace < minIncrement) ? add_replace : minIncrement;

                _d[i] = d;
            }
            // Step 8

            // swap _d and p, _d is overwritten in the next row
            _d_bak = p;
            p = _d;
            _d = _d_bak;
        }
        // Step 9

        System.out.print("iDist=" + p[n]);
        int dist = p[n];
        int max = Math.max(n, m);
        // For example, "kitten" vs "sitting" has distance 3 and longer length 7, and 300 / 7 gives
        // 42.
        int similarity = (dist * 100) / max;

        return similarity;

    }
    /**
     * Returns the smallest of the three, reusing a as the running minimum.
     */
    private int minOfThree(int a, int c, int d){
    	int returnN = 0;
    	if (c < a) {
			a = c;
		}
    	if (d < a) {
			a = d;
		}
    	returnN = a;
    	return returnN;
    }
    /**
     * 求编辑距离占较长字符串长度的百分比
     */
    public int similarityPercentMatrix(String sSuppliedStringA, String sSuppliedStringB) throws Exception {

    	int nLengthA = sSuppliedStringA.length();    // length of sSuppliedStringA
    	int nLengthB = sSuppliedStringB.length();    // length of sSuppliedStringB
    	
    	if (Math.max(sSuppliedStringA.length(), sSuppliedStringB.length() ) > Math.pow(2, 31) ) throw new Exception("\nMaximum string length in Levenshtein.LD is "+Math.pow(2, 31)+".\nYours is "+Math.max(sSuppliedStringA.length(), sSuppliedStringB.length())+".");
    	if ( nLengthA == 0 ) return nLengthB == 0 ? 0 : 100;
    	if ( nLengthB == 0 ) return 100;
    	
    	// The full (n+1) x (m+1) table means memory grows with the product of the lengths.
    	int nCostMatrix[][] = new int[nLengthA + 1][nLengthB + 1];
    	
    	// Sort out obvious assignments
    	for( int n=0; n<= nLengthA; n++)  nCostMatrix[n][0] = n;
    	for( int n=0; n<= nLengthB; n++)  nCostMatrix[0][n] = n;
    	
    	// Sort out the rest of the matrix
    	for (int i = 1; i <= nLengthA; i++) {
    		char cCh = sSuppliedStringA.charAt(i-1);
    		for (int j = 1; j <= nLengthB; j++) {
    			char cCh2 = sSuppliedStringB.charAt(j-1);
    			int nEditCost = ((cCh == cCh2) ? 0 : 1);
    			
    			nCostMatrix[i][j] = minOfThree(nCostMatrix[i - 1][j] + 1, nCostMatrix[i][j - 1] + 1, nCostMatrix[i - 1][j - 1] + nEditCost);
    		}
    	}
    	System.out.println("Dist="+nCostMatrix[nLengthA][nLengthB]);
    	int dist = nCostMatrix[nLengthA][nLengthB];
        int max = Math.max(nLengthA, nLengthB);
        int similarity = (dist * 100) / max;
    	return similarity;
    }
}
