/*
 * Empty class with no fields or methods.
 */
package trucker.common.place.data.converter;

public final class GooglePoiCategoryConverter$Companion {
    
}
