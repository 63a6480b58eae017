/*
 * A two-argument function object whose behaviour is fixed by kind. For kind 0 it searches a
 * CharSequence, from a start index, for the first occurrence of any string in values. It returns a
 * Pair of the match index and the matched length, or null if nothing matches. Any other kind adds
 * a context element to a coroutine context.
 */
package app.text;

import app.common.AppUtils;
import app.coroutine.ContextElement;
import app.coroutine.CoroutineContext;
import util.function.BinaryFunction;
import app.reflect.LambdaBase;
import app.ranges.IntProgression;
import app.ranges.IntRange;
import app.tuples.Pair;
import java.util.List;
import java.util.NoSuchElementException;

public final class IndexOfAnyFunction extends LambdaBase implements BinaryFunction {
    /**
     * 0 selects the text search in apply; any other value selects the context sum.
     */
    public final int kind;
    public final Object values;
    public final boolean ignoreCase;

    public IndexOfAnyFunction(int kind, Object obj, boolean z) {
        super(2);
        this.kind = kind;
        this.values = obj;
        this.ignoreCase = z;
    }

    @Override
    public final Object apply(Object p1, Object p2) {
        switch (this.kind) {
            case 0: {
                CharSequence charSequence = (CharSequence) p1;
                int intValue = ((Number) p2).intValue();
                AppUtils.checkParameterNotNull(charSequence, "$this$$receiver");
                List strings = (List) values;
                Pair found = null;
                // With exactly one string and case-sensitive matching, the search is handed to
                // TextSearch.indexOf instead of scanning position by position.
                if (!ignoreCase && strings.size() == 1) {
                    int size = strings.size();
                    if (size == 0) {
                        throw new NoSuchElementException("List is empty.");
                    }
                    if (size != 1) {
                        throw new IllegalArgumentException("List has more than one element.");
                    }
                    String single = (String) strings.get(0);
                    int index = TextSearch.indexOf(charSequence, single, intValue, 4);
                    if (index >= 0) {
                        found = new Pair(index, single);
                    }
                } else {
                    // A negative start index is clamped to 0.
                    int start = intValue < 0 ? 0 : intValue;
                    IntProgression indices = new IntRange(start, charSequence.length(), 1);
                    int last = indices.last;
                    // Try every listed string at each position, leftmost position first
                    if (start <= last) {
                        int index = start;
                        while (true) {
                            String match = null;
                            // At each index the strings are tried in list order, so when several
                            // match at the same place the earlier entry wins. In "abcd" with
                            // ["cd", "bc"] from index 0, index 0 fails and index 1 matches "bc",
                            // which gives (1, 2).
                            for (Object item : strings) {
                                String candidate = (String) item;
                                // String receivers use TextSearch.regionMatches; other
                                // CharSequences use the char-by-char variant.
                                boolean matches = charSequence instanceof String
                                        ? TextSearch.regionMatches(index, candidate.length(), candidate, (String) charSequence, ignoreCase)
                                        : TextSearch.regionMatchesChars(candidate, charSequence, index, candidate.length(), ignoreCase);
                                if (matches) {
                                    match = candidate;
                                    break;
                                }
                            }
                            if (match != null) {
                                found = new Pair(index, match);
                                break;
                            }
                            if (index == last) {
                                break;
                            }
                            index++;
                        }
                    }
                }
                // The result pairs the index with the matched string's length, not the string
                // itself.
                Pair result = null;
                if (found != null) {
                    Integer length = ((String) found.second).length();
                    result = new Pair(found.first, length);
                }
                return result;
            }
            default:
                // Used for any kind other than 0.
                return ((CoroutineContext) p1).plus((ContextElement) p2);

        }
    }
}
