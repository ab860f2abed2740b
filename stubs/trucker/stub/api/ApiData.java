/*
 * Part of the stand-in for the app's own web API and the jobs API (see ApiStub): the data it serves.
 * "v" is the version a record was changed in (answers to last_version hold the records with a greater v);
 * "age_min" and the "*_h" fields are minutes/hours relative to the time of the request; prices and statuses
 * name a POI by "poi"; "zips" (ZIP prefixes, empty = nationwide), "types" (driver types) and "cdl" (licence
 * class needed) are what the jobs are filtered and applications checked by; brands keep a PNG in base64.
 */
package trucker.stub.api;

final class ApiData {
    private ApiData() {}

    /**
     * The data is fixed, and some records are there for edge cases the stub's handlers act on: the
     * price for p-0999 names a POI that is only in "deleted", so it is not served; p-1005 has a
     * status but is no weigh station, so it is dropped; w-4 ended an hour ago and is skipped; j-4
     * has no zips and matches every zip_code; j-6 has no "cdl", so any licence may apply.
     */
    static final String JSON = """
{
 "pois": [
  {"v": 100, "id": "p-1001", "title": "Prairie Truck Plaza", "position": [41.6005, -93.6091], "highway": "I-80 Exit 141",
   "street": "1 Plaza Dr", "city": "Des Moines", "postalCode": "50317", "state": "IA", "icon": "truck_stop",
   "categories": ["truck_stop", "gas", "parking"], "payment_methods": ["cash", "visa", "fleet_card"], "restaurants": ["Grill"],
   "amenities_named": ["showers", "wifi"], "amenities_other": ["laundry"], "amenities_numbers": {"parking_spaces": 120, "showers": 8},
   "phone": "+1 515 555 0100", "url": "https://plaza.example.org",
   "opening_hours": {"text": "Open 24 hours", "structured": [{"start": "T000000", "duration": "PT24H00M", "recurrence": "FREQ:DAILY;BYDAY:MO,TU,WE,TH,FR,SA,SU"}]},
   "shops": ["convenience"]},
  {"v": 100, "id": "p-1002", "title": "Eastside Fuel Stop", "position": [41.5868, -93.5100], "street": "80 Adventureland Dr",
   "city": "Altoona", "postalCode": "50009", "state": "IA", "icon": "gas", "categories": ["gas"]},
  {"v": 120, "id": "p-1003", "title": "I-80 Weigh Station Westbound", "position": [41.6520, -93.3120], "highway": "I-80 WB MM 155",
   "state": "IA", "icon": "weigh_station", "categories": ["weigh_station"]},
  {"v": 120, "id": "p-1004", "title": "I-35 Weigh Station Northbound", "position": [41.8200, -93.5700], "highway": "I-35 NB MM 96",
   "state": "IA", "icon": "weigh_station", "categories": ["weigh_station"]},
  {"v": 130, "id": "p-1005", "title": "Skunk River Rest Area", "position": [41.6700, -93.2300], "highway": "I-80 EB MM 164",
   "state": "IA", "icon": "rest_area", "categories": ["rest_area", "parking"], "amenities_named": ["restrooms", "vending"]},
  {"v": 140, "id": "p-1006", "title": "Big Rig Wash", "position": [41.5900, -93.7000], "street": "200 Industrial Ave",
   "city": "Des Moines", "postalCode": "50321", "state": "IA", "icon": "truck_wash", "categories": ["truck_wash"],
   "opening_hours": {"text": "Mon-Sat 7:00-19:00"}}
 ],
 "deleted": [{"v": 125, "id": "p-0999"}],
 "brands": [
  {"v": 100, "image_id": "plaza", "png": "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGM4IScHAAK2AQU0pnWqAAAAAElFTkSuQmCC"},
  {"v": 140, "image_id": "wash", "png": "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGOQizoBAAHaAUGizqgqAAAAAElFTkSuQmCC"}
 ],
 "prices": [
  {"poi": "p-1001", "price": 3.899, "def_price": 3.499, "thunder_price": 3.799, "age_min": 45},
  {"poi": "p-1002", "price": 3.959, "age_min": 300},
  {"poi": "p-0999", "price": 4.109, "age_min": 10}
 ],
 "statuses": [
  {"poi": "p-1003", "status": "OPEN", "age_min": 20},
  {"poi": "p-1004", "status": "CLOSED", "age_min": 240},
  {"poi": "p-1005", "status": "OPEN", "age_min": 5}
 ],
 "restrictions": [
  {"v": 10, "id": "r-1", "polygon": [[41.600, -93.620], [41.600, -93.600], [41.590, -93.600], [41.590, -93.620]], "filters": [{"min_height": 4.1}]},
  {"v": 12, "id": "r-2", "polygon": [[41.640, -93.560], [41.650, -93.540], [41.630, -93.530]], "filters": [{"flammable": 1}, {"explosive": 1}]},
  {"v": 15, "id": "r-3", "polygon": [[41.700, -93.400], [41.700, -93.380], [41.690, -93.380], [41.690, -93.400]]},
  {"v": 16, "id": "r-4", "polygon": [[41.580, -93.700], [41.580, -93.690], [41.570, -93.690]], "filters": [{"truck_type": "tractor", "min_trailers": 2}]}
 ],
 "restrictions_deleted": [{"v": 14, "id": "r-0"}],
 "weather": [
  {"id": "w-1", "name": "Winter Storm Warning", "type": "WSW", "emergency": false, "place_name": "Polk", "place_state": "IA",
   "body": "Heavy snow expected. Total snow accumulations of 6 to 10 inches.", "issued_h": -3, "from_h": -2, "to_h": 10,
   "polygon": [[[41.50, -93.90], [41.50, -93.40], [41.80, -93.40], [41.80, -93.90]]]},
  {"id": "w-2", "name": "Blizzard Warning", "type": "BZW", "emergency": true, "place_name": "Story", "place_state": "IA",
   "body": "Whiteout conditions. Travel could be very difficult to impossible.", "issued_h": -2, "from_h": -1, "to_h": 6,
   "polygon": [[[41.85, -93.70], [41.85, -93.30], [42.10, -93.30], [42.10, -93.70]]]},
  {"id": "w-3", "name": "Wind Advisory", "type": "WIY", "emergency": false, "place_name": "Jasper", "place_state": "IA",
   "body": "Gusts up to 50 mph. High profile vehicles should use caution.", "issued_h": -1, "from_h": 3, "to_h": 9,
   "polygon": [[[41.55, -93.30], [41.55, -92.90], [41.85, -92.90], [41.85, -93.30]]]},
  {"id": "w-4", "name": "Dense Fog Advisory", "type": "FGY", "emergency": false, "place_name": "Dallas", "place_state": "IA",
   "body": "Visibility one quarter mile or less.", "issued_h": -10, "from_h": -8, "to_h": -1,
   "polygon": [[[41.50, -94.20], [41.50, -93.90], [41.75, -93.90], [41.75, -94.20]]]}
 ],
 "jobs": [
  {"id": "j-1", "title": "Regional CDL-A Driver", "tags": ["CDL-A", "Regional", "Home weekly"], "employer": "Heartland Freight",
   "phone": "+1 515 555 0142", "link": "https://jobs.example.org/j-1", "zips": ["500", "501", "503"], "types": ["company-driver"], "cdl": "A"},
  {"id": "j-2", "title": "Lease Purchase Program", "tags": ["CDL-A", "Lease"], "employer": "Midwest Lines",
   "link": "https://jobs.example.org/j-2", "zips": ["500", "503", "606"], "types": ["lease-operator", "owner-operator"], "cdl": "A"},
  {"id": "j-3", "title": "Local Box Truck Driver", "tags": ["CDL-B", "Local", "Home daily"], "employer": "City Deliveries",
   "phone": "+1 515 555 0177", "link": "https://jobs.example.org/j-3", "zips": ["503"], "types": ["company-driver"], "cdl": "B"},
  {"id": "j-4", "title": "OTR Owner Operator", "tags": ["CDL-A", "OTR", "Percentage pay"], "employer": "Coast to Coast Hauling",
   "link": "https://jobs.example.org/j-4", "zips": [], "types": ["owner-operator", "independent-operator"], "cdl": "A"},
  {"id": "j-5", "title": "Dedicated Chicago Driver", "tags": ["CDL-A", "Dedicated"], "employer": "Lakeside Logistics",
   "link": "https://jobs.example.org/j-5", "zips": ["606", "607"], "types": ["company-driver"], "cdl": "A"},
  {"id": "j-6", "title": "Fleet Manager", "tags": ["Office"], "employer": "Heartland Freight",
   "link": "https://jobs.example.org/j-6", "zips": ["500", "503"], "types": ["fleet-manager"]}
 ]
}
""";
}
