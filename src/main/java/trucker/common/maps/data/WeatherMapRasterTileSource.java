/*
 * Adds a radar weather raster layer to a HERE `MapView`. `onMapSceneLoaded` first stores the view.
 * It then builds a `RasterDataSource` whose provider calls `tileUrl` for tiles at zoom levels 2 to
 * 16. Next it builds a `MapLayer` that is bound to that source by name, drawn after the background
 * layer and visible from zoom 4 to 16. `tileUrl` gets the weather credentials from a Koin-injected
 * `SecretsProvider` through a lazy field. It returns null, which means no tile, when credentials
 * are absent.
 */
package trucker.common.maps.data;

import com.here.sdk.mapview.MapContentType;
import com.here.sdk.mapview.MapLayer;
import com.here.sdk.mapview.MapLayerBuilder;
import com.here.sdk.mapview.MapLayerPriority;
import com.here.sdk.mapview.MapLayerPriorityBuilder;
import com.here.sdk.mapview.MapLayerVisibilityRange;
import com.here.sdk.mapview.MapView;
import com.here.sdk.mapview.datasource.RasterDataSource;
import com.here.sdk.mapview.datasource.RasterDataSourceConfiguration;
import com.here.sdk.mapview.datasource.TilingScheme;

import java.util.Locale;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.ranges.IntRange;


import org.koin.java.KoinJavaComponent;

import trucker.common.security.domain.SecretsProvider;
import trucker.common.security.model.Secrets;
import trucker.common.security.model.Weather;
import trucker.library.error.Errors;

/**
 * Adds a raster weather tile layer to the HERE map, created disabled.
 */
public final class WeatherMapRasterTileSource {

  public boolean enabled;
  /**
   * Koin resolves the provider on the first `getValue`, not when this object is built.
   */
  public final Lazy<SecretsProvider> secretsProvider$delegate =
      KoinJavaComponent.inject(SecretsProvider.class);
  /**
   * Set on every `onMapSceneLoaded` call. Each building step re-reads it and treats an invalid
   * view as absent.
   */
  public MapView mapView;
  /**
   * The weather service's client id and secret, read from the secrets once; null while the
   * secrets have not been fetched.
   */
  public final Lazy<Weather> weather$delegate =
      LazyKt.lazy(() -> {
        Secrets secrets = secretsProvider$delegate.getValue().getSecrets().getValue();
        return secrets == null ? null : secrets.weather;
      });
  /**
   * Stays null when the view was invalid. The layer finds this source only through the data source
   * name both configurations share.
   */
  public RasterDataSource rasterDataSourceStyle;
  public MapLayer rasterMapLayerStyle;

  /**
   * The radar tile for x, y at the zoom level, on the weather service's tile server; null (no
   * tile) without the service's credentials.
   */
  public final String tileUrl(int x, int y, int level) {
    // Returning here before touching `weather$delegate` keeps that lazy from being initialized,
    // and fixed to null, while the secrets are still unfetched.
    if (secretsProvider$delegate.getValue().getSecrets().getValue() == null) {
      return null;
    }
    Weather weather = weather$delegate.getValue();
    if (weather == null) {
      return null;
    }
    // `Locale.US` keeps the digits ASCII. For example, level 5, x 3 and y 7 give a path ending in
    // "/radar/5/3/7/current.png", with the client id and secret joined by an underscore before
    // "/radar".
    return String.format(Locale.US, "https://maps.aerisapi.com/%s_%s/radar/%d/%d/%d/current.png",
        weather.getClientId(), weather.getSecretKey(), level, x, y);
  }

  /**
   * Creates the raster data source and its map layer once the map scene is loaded, if the map
   * view is valid.
   */
  public final void onMapSceneLoaded(MapView mapView) {
    this.mapView = mapView;
    // On an invalid view, both the source and the layer fields keep whatever an earlier call set.
    if (!mapView.isValid()) {
      return;
    }
    RasterDataSource rasterDataSource = null;
    MapView mapView2 = this.mapView;
    if (mapView2 == null || !mapView2.isValid()) {
      mapView2 = null;
    }
    if (mapView2 != null) {
      RasterDataSourceConfiguration.Provider provider =
          new RasterDataSourceConfiguration.Provider(
              this::tileUrl,
              TilingScheme.QUAD_TREE_MERCATOR,
              CollectionsKt.toList(new IntRange(2, 16)));
      // Marks the tiles as carrying transparency, so the map under the radar image can show
      // through.
      provider.hasAlphaChannel = true;
      // 128 MiB tile cache
      RasterDataSourceConfiguration.Cache cache =
          new RasterDataSourceConfiguration.Cache("cache/raster/AerisTilesLayer", 134217728L);
      RasterDataSourceConfiguration rasterDataSourceConfiguration =
          new RasterDataSourceConfiguration("AerisTilesRasterDataSourceStyle", provider, cache);
      rasterDataSource = new RasterDataSource(mapView2.getMapContext(), rasterDataSourceConfiguration);
    }
    this.rasterDataSourceStyle = rasterDataSource;
    MapLayer mapLayer = null;
    MapView mapView3 = this.mapView;
    if (mapView3 == null || !mapView3.isValid()) {
      mapView3 = null;
    }
    if (mapView3 != null) {
      MapLayerPriorityBuilder mapLayerPriorityBuilder = new MapLayerPriorityBuilder();
      // Placing the layer after "background" draws the radar over the base background.
      mapLayerPriorityBuilder.renderedAfterLayer("background");
      MapLayerPriority mapLayerPriority = mapLayerPriorityBuilder.build();
      mapLayerPriority.getClass();
      // The layer shows only between zoom 4 and 16, although the provider serves tiles from level
      // 2.
      MapLayerVisibilityRange mapLayerVisibilityRange = new MapLayerVisibilityRange(4.0, 16.0);
      MapLayerBuilder mapLayerBuilder = new MapLayerBuilder();
      try {
        mapLayerBuilder.forMap(mapView3.getHereMap());
        mapLayerBuilder.withName("AerisTilesRasterDataSourceStyleLayer");
        mapLayerBuilder.withDataSource("AerisTilesRasterDataSourceStyle", MapContentType.RASTER_IMAGE);
        mapLayerBuilder.withPriority(mapLayerPriority);
        mapLayerBuilder.withVisibilityRange(mapLayerVisibilityRange);
        mapLayer = mapLayerBuilder.build();
        if (mapLayer != null) {
          // The layer starts disabled, and nothing in this class enables it.
          mapLayer.setEnabled(false);
        }
      } catch (MapLayerBuilder.InstantiationException e) {
        // If `Errors.illegalState` returns, the method exits before assigning
        // `rasterMapLayerStyle`, so that field keeps its earlier value while the data source has
        // already been replaced.
        Errors.illegalState(e.getMessage(), e);
        return;
      }
    }
    this.rasterMapLayerStyle = mapLayer;
  }
}
