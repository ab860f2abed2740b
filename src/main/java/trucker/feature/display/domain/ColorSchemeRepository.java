/*
 * Contract for the stored ColorScheme; it adds nothing beyond Depot<ColorScheme>.
 */
package trucker.feature.display.domain;

import trucker.feature.display.model.ColorScheme;
import trucker.library.depot.data.Depot;

public interface ColorSchemeRepository extends Depot<ColorScheme> {
}
