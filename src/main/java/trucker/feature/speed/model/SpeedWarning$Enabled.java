/*
 * Base for warning variants that carry a threshold speed, which is fixed at construction.
 */
package trucker.feature.speed.model;

import trucker.common.unit.model.Speed;

public abstract class SpeedWarning$Enabled implements SpeedWarning {
    public final Speed threshold;

    public SpeedWarning$Enabled(Speed threshold) {
        this.threshold = threshold;
    }
}
