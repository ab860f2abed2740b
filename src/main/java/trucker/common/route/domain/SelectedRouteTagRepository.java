/*
 * Empty interface that the selected-route-tag use cases take as their dependency.
 */
package trucker.common.route.domain;

public interface SelectedRouteTagRepository {}
