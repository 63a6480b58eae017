/*
 * Two stateless fold operations for contexts, picked by kind. Kind 0 builds a text form: an empty
 * accumulator yields the element alone, later ones join with ", ", so A then B gives "A, B". Any
 * other kind adds an element to a context: its key is removed first, so an element replaces one
 * with the same key, and any AstroBase element is kept outermost. Example: when nothing remains
 * the result is the element alone; without AstroBase it is (element, rest); with only AstroBase
 * left it is (AstroBase, element); otherwise (AstroBase, (element, rest)).
 */
package app.coroutine;

import app.common.AppUtils;
import app.reflect.LambdaBase;
import util.function.BinaryFunction;

public final class ContextFold extends LambdaBase implements BinaryFunction {
    public static final ContextFold STRING_FOLD = new ContextFold(0);
    public static final ContextFold CONTEXT_FOLD = new ContextFold(1);
    public final int kind;

    public ContextFold(int i) {
        super(2);
        this.kind = i;
    }

    @Override
    public final Object apply(Object obj, Object obj2) {
        switch (kind) {
            case 0:
                String acc = (String) obj;
                ContextElement element = (ContextElement) obj2;
                AppUtils.checkParameterNotNull(acc, "acc");
                AppUtils.checkParameterNotNull(element, "element");
                return acc.length() == 0 ? element.toString() : acc + ", " + element;
            default:
                CoroutineContext acc2 = (CoroutineContext) obj;
                ContextElement element2 = (ContextElement) obj2;
                CoroutineContext coroutineContext = element2;
                AppUtils.checkParameterNotNull(acc2, "acc");
                AppUtils.checkParameterNotNull(coroutineContext, "element");
                CoroutineContext minusKey = acc2.minusKey(element2.getKey());
                EmptyCoroutineContext emptyCoroutineContext = EmptyCoroutineContext.INSTANCE;
                // Compared by identity with the single empty instance.
                if (minusKey != emptyCoroutineContext) {
                    AstroBaseKey astroBaseKey = AstroBaseKey.INSTANCE;
                    AstroBase astroBase = (AstroBase) minusKey.get(astroBaseKey);
                    if (astroBase == null) {
                        coroutineContext = new CombinedContext(element2, minusKey);
                    } else {
                        CoroutineContext minusKey2 = minusKey.minusKey(astroBaseKey);
                        if (minusKey2 == emptyCoroutineContext) {
                            coroutineContext = new CombinedContext(astroBase, coroutineContext);
                        } else {
                            coroutineContext = new CombinedContext(astroBase, new CombinedContext(element2, minusKey2));
                        }
                    }
                }
                return coroutineContext;
        }
    }
}
