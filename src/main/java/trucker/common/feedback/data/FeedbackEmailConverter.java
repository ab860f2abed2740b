package trucker.common.feedback.data;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.threeten.bp.Duration;

import trucker.common.feedback.model.FeedbackReport;
import trucker.common.feedback.model.FeedbackRoute;
import trucker.common.feedback.model.Note;
import trucker.common.feedback.model.RouteRatingModel;
import trucker.common.maps.data.CoordinateSerializable;
import trucker.common.maps.model.Coordinate;
import trucker.common.place.model.Rating;
import trucker.common.unit.model.Distance;
import trucker.common.unit.model.Tta;
import trucker.common.waypoint.data.WaypointDescriptionConverterKt;
import trucker.common.waypoint.data.WaypointDescriptionSerializable;
import trucker.common.waypoint.data.WaypointSerializable;
import trucker.common.waypoint.model.Waypoint;
import trucker.common.waypoint.model.WaypointDescription;
import trucker.common.waypoint.model.WaypointOrigin;
import trucker.library.architecture.data.Converter;
import trucker.library.contact.model.Email;
import trucker.library.contact.model.Phone;

public final class FeedbackEmailConverter implements Converter {
	/**
	 * The four shared instances use types 0 to 3, so INSTANCE is the Email converter.
	 */
	public static final FeedbackEmailConverter INSTANCE = new FeedbackEmailConverter(0);
	public static final FeedbackEmailConverter PHONE = new FeedbackEmailConverter(1);
	public static final FeedbackEmailConverter FEEDBACK_REPORT = new FeedbackEmailConverter(2);
	public static final FeedbackEmailConverter ROUTE_RATING = new FeedbackEmailConverter(3);
	// 0: email, 1: phone, 2: feedback report list, otherwise: route rating list
	public final int type;

	/**
	 * Any type other than 0, 1 or 2 falls to the route rating branches in both directions, so 3
	 * and, say, 7 behave the same.
	 */
	public FeedbackEmailConverter(int type) {
		this.type = type;
	}

	/**
	 * Every element must be a FeedbackReportSerializable, or the loop throws ClassCastException; a
	 * null list or element throws NullPointerException. Output keeps input order.
	 */
	private static List toDomainReports(List list) {
		list.getClass();
		List<FeedbackReportSerializable> list2 = list;
		ArrayList arrayList = new ArrayList(list2.size());
		for (FeedbackReportSerializable feedbackReportSerializable : list2) {
			feedbackReportSerializable.getClass();
			FeedbackReport.Id feedbackReport$Id = new FeedbackReport.Id(feedbackReportSerializable.getId());
			UUID fromString = UUID.fromString(feedbackReportSerializable.getAuthorId());
			FeedbackNoteSerializable feedbackNoteSerializable = feedbackReportSerializable.getNote();
			Note note = null;
			// A missing note gives a null Note, and inside a note the phone and email are wrapped
			// only when present.
			if (feedbackNoteSerializable != null) {
				String str = feedbackNoteSerializable.getText();
				String str2 = feedbackNoteSerializable.getPhone();
				Phone phone = str2 != null ? new Phone(str2) : null;
				String str3 = feedbackNoteSerializable.getEmail();
				note = new Note(str, phone, str3 != null ? new Email(str3) : null);
			}
			Double d = feedbackReportSerializable.getRating();
			Rating rating = d != null ? new Rating(d.doubleValue()) : null;
			FeedbackRouteSerializable feedbackRouteSerializable = feedbackReportSerializable.getRoute();
			FeedbackRoute feedbackRoute = null;
			if (feedbackRouteSerializable != null) {
				feedbackRouteSerializable.getClass();
				Distance distance = new Distance(feedbackRouteSerializable.getDistance());
				// Stored minutes become seconds via multiplyExact, so 90 becomes a 5400-second
				// Tta, and an overflowing product throws ArithmeticException instead of wrapping.
				long j = feedbackRouteSerializable.getTtaDurationInMinutes();
				long j2 = 60;
				Duration duration = Duration.ZERO;
				Duration create = Duration.ofSeconds(Math.multiplyExact(j2, j));
				Tta tta = new Tta(create);
				List<WaypointSerializable> list3 = feedbackRouteSerializable.getWaypoints();
				ArrayList arrayList2 = new ArrayList(list3.size());
				for (WaypointSerializable waypointSerializable : list3) {
					waypointSerializable.getClass();
					WaypointDescriptionSerializable waypointDescriptionSerializable = waypointSerializable.getDescription();
					WaypointDescription domain = waypointDescriptionSerializable != null ? WaypointDescriptionConverterKt.toDomain(waypointDescriptionSerializable) : null;
					CoordinateSerializable coordinateSerializable = waypointSerializable.getCoordinate();
					// The waypoint coordinate is required and throws NullPointerException if
					// absent, while the truck entrance coordinate and description may be null.
					coordinateSerializable.getClass();
					Coordinate fromDoubles = Coordinate.fromDoubles(coordinateSerializable.latitude, coordinateSerializable.longitude);
					CoordinateSerializable coordinateSerializable2 = waypointSerializable.getTruckEntranceCoordinate();
					Coordinate fromDoubles2 = coordinateSerializable2 != null ? Coordinate.fromDoubles(coordinateSerializable2.latitude, coordinateSerializable2.longitude) : null;
					// The origin is read back from the representation string that
					// toExternal(FeedbackRoute) writes.
					arrayList2.add(new Waypoint(domain, fromDoubles, WaypointOrigin.of(waypointSerializable.getOrigin()), fromDoubles2));
				}
				feedbackRoute = new FeedbackRoute(distance, tta, arrayList2);
			}
			arrayList.add(new FeedbackReport(feedbackReport$Id, fromString, note, rating, feedbackRoute));
		}
		return arrayList;
	}

	private static List toExternalReports(List list) {
		list.getClass();
		List<FeedbackReport> list2 = list;
		ArrayList arrayList = new ArrayList(list2.size());
		for (FeedbackReport feedbackReport : list2) {
			feedbackReport.getClass();
			String id = feedbackReport.getId().getValue();
			String authorId = feedbackReport.getAuthorId().toString();
			Rating rating = feedbackReport.getRating();
			Double d = rating != null ? rating.value : null;
			Note note = feedbackReport.getNote();
			FeedbackNoteSerializable feedbackNoteSerializable = null;
			if (note != null) {
				Phone phone = note.getPhone();
				Email email = note.getEmail();
				feedbackNoteSerializable = new FeedbackNoteSerializable(note.getText(), phone != null ? phone.getNumber() : null, email != null ? email.getAddress() : null);
			}
			FeedbackRouteSerializable feedbackRoute = toExternal(feedbackReport.getRoute());
			arrayList.add(new FeedbackReportSerializable(id, authorId, d, feedbackNoteSerializable, feedbackRoute));
		}
		return arrayList;
	}

	private static List toExternalRatings(List list) {
		list.getClass();
		List<RouteRatingModel> list2 = list;
		ArrayList arrayList = new ArrayList(list2.size());
		for (RouteRatingModel routeRatingModel : list2) {
			routeRatingModel.getClass();
			arrayList.add(new RouteRatingDepot.RouteRatingModelSerializable(String.valueOf(routeRatingModel.getAuthorId()), routeRatingModel.getTimeMillis(), routeRatingModel.getRating(), String.valueOf(routeRatingModel.getRouteId())));
		}
		return arrayList;
	}

	/**
	 * A null author id stays null, and time, rating and route id pass through unchanged.
	 */
	private static List toDomainRatings(List list) {
		list.getClass();
		List<RouteRatingDepot.RouteRatingModelSerializable> list2 = list;
		ArrayList arrayList = new ArrayList(list2.size());
		for (RouteRatingDepot.RouteRatingModelSerializable routeRatingModelSerializable : list2) {
			routeRatingModelSerializable.getClass();
			String str = routeRatingModelSerializable.getAuthorId();
			UUID uuid = null;
			if (str != null) {
				// A malformed author id is read as no author
				try {
					uuid = UUID.fromString(str);
				} catch (IllegalArgumentException unused) {
					uuid = null;
				}
			}
			arrayList.add(new RouteRatingModel(routeRatingModelSerializable.getTimeMillis(), routeRatingModelSerializable.getRating(), uuid, routeRatingModelSerializable.getRouteId()));
		}
		return arrayList;
	}

	/**
	 * For types 0 and 1 obj must be a non-null String; for the list types it must be a List of the
	 * matching serializable class. Wrong input throws ClassCastException or NullPointerException.
	 */
	@Override
	public final Object toDomain(Object obj) {
		switch (this.type) {
			case 0:
				String str = (String) obj;
				str.getClass();
				return new Email(str);
			case 1:
				String str2 = (String) obj;
				str2.getClass();
				return new Phone(str2);
			case 2:
				return toDomainReports((List) obj);
			default:
				return toDomainRatings((List) obj);
		}
	}

	@Override
	public final Object toExternal(Object obj) {
		switch (this.type) {
			case 0:
				Email email = (Email) obj;
				email.getClass();
				return email.getAddress();
			case 1:
				Phone phone = (Phone) obj;
				phone.getClass();
				return phone.getNumber();
			case 2:
				return toExternalReports((List) obj);
			default:
				return toExternalRatings((List) obj);
		}
	}

	/**
	 * A null route gives null. Travel time is cut to whole minutes by integer division, so 150
	 * seconds is stored as 2 and reads back as 120.
	 */
	public static FeedbackRouteSerializable toExternal(FeedbackRoute feedbackRoute) {
		FeedbackRouteSerializable feedbackRouteSerializable;
		if (feedbackRoute != null) {
			int i = feedbackRoute.getDistance().getMeters();
			long j = feedbackRoute.getTta().duration.getSeconds() / 60;
			List<Waypoint> list = feedbackRoute.getWaypoints();
			ArrayList arrayList = new ArrayList(list.size());
			for (Waypoint waypoint : list) {
				waypoint.getClass();
				WaypointDescriptionSerializable waypointDescriptionSerializable = null;
				WaypointDescription waypointDescription = waypoint.getDescription();
				if (waypointDescription != null) {
					waypointDescriptionSerializable = WaypointDescriptionConverterKt.toExternal(waypointDescription);
				}
				Coordinate coordinate = waypoint.getOriginalCoordinate();
				// The original coordinate is required; a missing one throws NullPointerException.
				coordinate.getClass();
				CoordinateSerializable coordinateSerializable = new CoordinateSerializable(coordinate.latitude.degrees, coordinate.longitude.degrees);
				Coordinate coordinate2 = waypoint.getTruckEntranceCoordinate();
				// A null truck entrance stays null, and the origin is stored as its representation
				// string.
				arrayList.add(new WaypointSerializable(waypointDescriptionSerializable, coordinateSerializable, coordinate2 == null ? null : new CoordinateSerializable(coordinate2.latitude.degrees, coordinate2.longitude.degrees), waypoint.getOrigin().representation));
			}
			feedbackRouteSerializable = new FeedbackRouteSerializable(i, j, arrayList);
		} else {
			feedbackRouteSerializable = null;
		}
		return feedbackRouteSerializable;
	}
}
