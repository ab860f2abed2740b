/*
 * Three landmark display choices: off, textured and textureless.
 */
package trucker.common.maps.model;

public enum Landmarks {
    OFF,
    TEXTURED,
    TEXTURELESS;

    Landmarks() {
    }
}
