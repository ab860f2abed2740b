/*
 * Value type for one weather point given by latitude and longitude. Equality, hashing and text
 * output are all built from both fields.
 */
package trucker.common.route.weather.data.db;

public final class WeatherPointEntity {

	public final double latitude;
	public final double longitude;

	public WeatherPointEntity(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	@Override
	public final boolean equals(final Object other) {
		if (this == other) {
			return true;
		} else if (!(other instanceof WeatherPointEntity)) {
			return false;
		} else {
			WeatherPointEntity entity = (WeatherPointEntity)other;
			// Double.compare, unlike ==, treats NaN as equal to itself and 0.0 as different from
			// -0.0. This matches Double.hashCode, so equal points always hash alike.
			if (Double.compare(this.latitude, entity.latitude) != 0) {
				return false;
			} else {
				return Double.compare(this.longitude, entity.longitude) == 0;
			}
		}
	}

	@Override
	public final int hashCode() {
		int latitudeHash = Double.hashCode(this.latitude);
		// For (1.0, 2.0) this gives Double.hashCode(1.0) * 31 + Double.hashCode(2.0); int overflow
		// simply wraps around.
		return latitudeHash * 31 + Double.hashCode(this.longitude);
	}

	@Override
	public final String toString() {
		return "WeatherPointEntity(latitude=" + this.latitude + ", longitude=" + this.longitude + ")";
	}
}
