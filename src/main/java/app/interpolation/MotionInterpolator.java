/*
 * Wraps a numeric curve type as an Interpolator. getInterpolation renumbers that type and passes
 * the input to the matching Transition.getInterpolator curve. The two get methods are separate
 * lookups: one turns a key id into a data type code, and the other turns a key name into its id.
 * Each instance holds only its final type, so the shared constants can be reused freely.
 */
package app.interpolation;

import androidx.constraintlayout.core.motion.utils.TypedValues;
import androidx.constraintlayout.core.state.Interpolator;
import androidx.constraintlayout.core.state.Transition;

public final class MotionInterpolator implements Interpolator {

    /**
     * The number passed in, not the field name, picks the curve. ACCELERATE_CURVE (1) and
     * FALLBACK_CURVE (8) have no case of their own, so they behave like DEFAULT_CURVE.
     */
    public static final MotionInterpolator DEFAULT_CURVE = new MotionInterpolator(0);
    public static final MotionInterpolator ACCELERATE_CURVE = new MotionInterpolator(1);
    public static final MotionInterpolator DECELERATE_CURVE = new MotionInterpolator(2);
    public static final MotionInterpolator ANTICIPATE_CURVE = new MotionInterpolator(3);
    public static final MotionInterpolator OVERSHOOT_CURVE = new MotionInterpolator(4);
    public static final MotionInterpolator BOUNCE_CURVE = new MotionInterpolator(5);
    public static final MotionInterpolator ELASTIC_CURVE = new MotionInterpolator(6);
    public static final MotionInterpolator SPLINE_CURVE = new MotionInterpolator(7);
    public static final MotionInterpolator FALLBACK_CURVE = new MotionInterpolator(8);

    /**
     * Any int is accepted; values without a case fall to Transition code 0.
     */
    public final int type;

    public MotionInterpolator(int type) {
        this.type = type;
    }

    // Maps a key id to its data type, -1 for unknown ids.
    public int get(int id) {
        // Ids are grouped by shared result. For example, 305 gives 4, 101 gives 8, and 200 gives
        // -1.
        switch (id) {
            case 100:
            case 301:
            case 302: {
                return 2;
            }
            case 303:
            case 304:
            case 305:
            case 306:
            case 307:
            case 308:
            case 309:
            case 310:
            case 311:
            case 312:
            case 313:
            case 314:
            case 315:
            case 316: {
                return 4;
            }
            case 101:
            case 317:
            case 318: {
                return 8;
            }

            default: {
                return -1;
            }
        }
    }

    // Maps a key name to its id, as KeyParser.Ids does.
    public int get(String name) {
        return TypedValues.AttributesType.getId(name);
    }

    @Override
    public float getInterpolation(float value) {
        // Each type is renumbered before the lookup; for example, type 3 asks Transition for code
        // 6. The lookup repeats on every call, with null as its second argument.
        switch (type) {
            case 2: {
                return Transition.getInterpolator(2, null).getInterpolation(value);
            }
            case 3: {
                return Transition.getInterpolator(6, null).getInterpolation(value);
            }
            case 4: {
                return Transition.getInterpolator(5, null).getInterpolation(value);
            }
            case 5: {
                return Transition.getInterpolator(4, null).getInterpolation(value);
            }
            case 6: {
                return Transition.getInterpolator(1, null).getInterpolation(value);
            }
            case 7: {
                return Transition.getInterpolator(3, null).getInterpolation(value);
            }
            // Types 0, 1, 8 and every unlisted value land here.
            default: {
                return Transition.getInterpolator(0, null).getInterpolation(value);
            }
        }
    }
}
