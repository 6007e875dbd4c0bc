package cn.gardario.voizard.match;

import java.util.LinkedList;
import java.util.List;

public class StringMatcher {
    public static final String TAG = "StringMatcher";

    /**
     * Keeps results sorted by ascending distance. Only words within MAX_DISTANCE are taken, and
     * maxSize caps how many are kept (0 keeps all), dropping the farthest.
     */
    private static class BoundedSortedList extends LinkedList {
        private static final long SERIAL_VERSION_UID = 1L;

        private static final int MAX_DISTANCE = 50;

        private int maxSize;

        @Override
        public boolean add(Object object) {
            return addBounded((MatchResult) object);
        }

        public BoundedSortedList(int size) {
            this.maxSize = size;
        }

        private int findInsertIndex(MatchResult result) {
            int count = size();
            if (count == 0) {
                return 0;
            }

            for (int i = 0; i < count; i++) {
                // Strict greater-than places a new result after existing ones with equal distance,
                // so ties keep input order.
                if (((MatchResult) this.get(i)).distance > result.distance) {
                    return i;
                }
            }
            return count;
        }

        public boolean addBounded(MatchResult result) {
            boolean added = false;
            if (result.distance <= MAX_DISTANCE) {
                int i = findInsertIndex(result);
                super.add(i, result);
                added = true;
                if (maxSize > 0 && size() > maxSize) {
                    removeLast();
                }
            }
            return added;
        }
    }

    private static class MatchResult {
        private String word;
        private int distance;

        public MatchResult(String word, int distance) {
            this.word = word;
            this.distance = distance;
        }
    }

    /**
     * Returns at most limit words (0: no cap) that differ from text in at most half of the
     * longer length, closest first. A null or empty list gives null, and words whose comparison
     * throws are skipped.
     */
    public static String[] filterMatches(String text, List<String> list, int limit) {
        BoundedSortedList matches;
        String[] finalMatch = null;
        if (list != null && list.size() != 0) {
            matches = new BoundedSortedList(limit);
            for (String s : list) {
                try {
                    int distance = LevenshteinDistance.similarityPercent(text, s);
                    matches.addBounded(new MatchResult(s, distance));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            finalMatch = new String[matches.size()];
            for (int i = 0; i < matches.size(); i++) {
                finalMatch[i] = ((MatchResult) matches.get(i)).word;
            }
            matches.clear();
        }
        return finalMatch;
    }
}
