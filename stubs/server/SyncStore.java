/*
 * Stand-in for the app's backend server (which cannot be had here): its store of the users' synced
 * data. Each posted data group (food, activity, blood glucose, insulin, user settings) is checked,
 * kept per user under the client's job id, reported through the job status call and handed back
 * by the matching get call, page by page, as the app's *SyncManager classes expect.
 */
package server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

class SyncStore {

    /** Records per list and page of a get call (the app posts pages of 50 as well). */
    static final int PAGE_SIZE = 50;

    /**
     * One kind of record: where it sits in the posted body, and the keys it is read back under.
     */
    static class Table {
        /** Key of its list in the posted body (in the group, or in its parent record). */
        final String postKey;
        /** Key of its list in the get response. */
        final String getKey;
        /** Index* key of the get request and response; null when the list comes back whole. */
        final String indexKey;
        /** CLST* key (client last sync time) of the get request and of the post request. */
        final String getClstKey;
        final String postClstKey;
        String idKey = "ClientEntityPrimaryKey";
        /** A top-level record's own date ("yyyy-MM-dd 00:00:00"), required; null when it has none. */
        String dateKey;
        /** A child record's key that gets its parent's date on the way back. */
        String parentDateKey;
        /** A key the app reads without a null check. */
        String requiredKey;
        /** The date of a record's last change; null when the last post of a record is kept. */
        String updatedKey;
        Table child;

        Table(String postKey, String getKey, String indexKey, String getClstKey, String postClstKey) {
            this.postKey = postKey;
            this.getKey = getKey;
            this.indexKey = indexKey;
            this.getClstKey = getClstKey;
            this.postClstKey = postClstKey;
        }

        Table dated(String key) {
            dateKey = key;
            return this;
        }

        Table child(Table table) {
            child = table;
            return this;
        }

        Table parentDate(String key) {
            parentDateKey = key;
            return this;
        }

        Table required(String key) {
            requiredKey = key;
            return this;
        }

        Table id(String key) {
            idKey = key;
            return this;
        }

        Table updated(String key) {
            updatedKey = key;
            return this;
        }
    }

    /** A data group: its three paths and its kinds of record. */
    static class Group {
        final String postPath;
        final String getPath;
        final String statusPath;
        /** Key of the object holding the lists in the post body; null when they sit at the top. */
        final String containerKey;
        final List<Table> tops;
        final List<Table> tables = new ArrayList<Table>();

        Group(String postPath, String getPath, String statusPath, String containerKey, Table... tops) {
            this.postPath = postPath;
            this.getPath = getPath;
            this.statusPath = statusPath;
            this.containerKey = containerKey;
            this.tops = Arrays.asList(tops);
            for (Table table : tops) {
                tables.add(table);
                if (table.child != null) {
                    tables.add(table.child);
                }
            }
        }
    }

    static final String USER_JOB_STATUS = "UserSync/GetPostJobStatus";
    static final String SETTINGS_JOB_STATUS = "SettingsSync/GetPostJobStatus";

    /** FoodPostRequest / FoodGetRequest / FoodGetResponse. Items come back flat. */
    static final Group FOOD = new Group("UserSync/PostUserFoodDataGroup", "UserSync/GetUserFoodDataGroup",
            USER_JOB_STATUS, "UserFood",
            new Table("UserCustomItemList", "UserCustomItemList", "IndexUserCustomItem",
                    "CLSTUserCustomItemList", "CLSTUserCustomItemList"),
            new Table("UserPlateList", "UserPlateList", "IndexUserPlate", "CLSTUserPlateList", "CLSTUserPlateList")
                    .dated("PlateDate")
                    .child(new Table("UserPlateItemList", "UserPlateItemList", "IndexUserPlateItem",
                            "CLSTUserPlateItemList", "CLSTUserPlateItemList")
                            .parentDate("UserPlatePlateDate").required("FoodItemSource")),
            new Table("UserFavoriteList", "UserFavoritesList", "IndexUserFavorites",
                    "CLSTUserFavoritesList", "CLSTUserFavoritesList")
                    .child(new Table("FavoriteItemList", "UserFavoriteItemList", "IndexUserFavoriteItem",
                            "CLSTUserFavoriteItemList", "CLSTUserFavoriteItemList")
                            .required("FoodItemSource")));

    /**
     * ActivityPostRequest / ActivityGetEntityRequest / ActivityGetEntityResponse. The post spells
     * one CLST key "CustomeType"; the response carries the favorite lists under
     * "UserActivityFavoriteItemList".
     */
    static final Group ACTIVITY = new Group("UserSync/PostUserActivityDataGroup", "UserSync/GetUserActivityDataGroup",
            USER_JOB_STATUS, "UserActivity",
            new Table("UserActivityCustomTypeGroup", "UserActivityCustomType", "IndexUserActivityCustomType",
                    "CLSTUserActivityCustomType", "CLSTUserActivityCustomeType")
                    .child(new Table("UserActivityCustomIntensityList", "UserActivityCustomIntensity",
                            "IndexUserActivityCustomIntensity", "CLSTUserActivityCustomIntensity",
                            "CLSTUserActivityCustomIntensity")),
            new Table("UserActivityDayGroup", "UserActivityDay", "IndexUserActivityDay",
                    "CLSTUserActivityDay", "CLSTUserActivityDay")
                    .dated("ActivityDate")
                    .child(new Table("UserActivityDayItemList", "UserActivityDayItem", "IndexUserActivityDayItem",
                            "CLSTUserActivityDayItem", "CLSTUserActivityDayItem")
                            .parentDate("ParentUserActivityDayDate").required("ActivitySource")),
            new Table("UserActivityFavoriteGroup", "UserActivityFavoriteItemList", "IndexUserActivityFavoriteList",
                    "CLSTUserActivityFavoriteList", "CLSTUserActivityFavoriteList")
                    .child(new Table("UserActivityFavoriteItems", "UserActivityFavoriteItem",
                            "IndexUserActivityFavoriteItem", "CLSTUserActivityFavoriteItem",
                            "CLSTUserActivityFavoriteItem")
                            .required("ActivitySource")));

    /** BloodGlucosePostRequest / BloodGlucoseGetRequest / BloodGlucoseGetResponse. */
    static final Group BLOOD_GLUCOSE = new Group("UserSync/PostUserBloodGlucoseDataGroup",
            "UserSync/GetUserBloodGlucoseDataGroup", USER_JOB_STATUS, null,
            new Table("UserBloodGlucoseGroup", "UserBloodGlucoseDayList", "IndexUserBloodGlucoseDay",
                    "CLSTUserBloodGlucoseDay", "CLSTUserBloodGlucoseDay")
                    .dated("MealDate")
                    .child(new Table("UserBloodGlucoseDayItemList", "UserBloodGlucoseDayItemList", "IndexUserBloodGlucoseDayItem",
                            "CLSTUserBloodGlucoseDayItem", "CLSTUserBloodGlucoseDayItem")
                            .parentDate("UserBloodGlucoseDayMealDate")));

    /** InsulinPostRequest / InsulinGetRequest / InsulinGetResponse (the CLST keys differ). */
    static final Group INSULIN = new Group("UserSync/PostUserInsulinDataGroup", "UserSync/GetUserInsulinDataGroup",
            USER_JOB_STATUS, null,
            new Table("UserInsulinGroup", "UserInsulinDayList", "IndexUserInsulinDay",
                    "CLSTUserInsulinDay", "CLSTUserInsulinReadingDay")
                    .dated("InsulinDate")
                    .child(new Table("UserInsulinReadingDayItemList", "UserInsulinDayItemList",
                            "IndexUserInsulinDayItem", "CLSTUserInsulinDayItem", "CLSTUserInsulinReadingDayItem")
                            .parentDate("UserInsulinDayDate")));

    /**
     * UserSettingsPostRequest / UserSettingsGetRequest / UserSettingsGetResponse: key/values,
     * kept by Key (the app matches keys without regard to case), the one changed last, one list,
     * no paging.
     */
    static final Group SETTINGS = new Group("SettingsSync/PostUserProfileKeyValues",
            "SettingsSync/GetUserProfileKeyValues", SETTINGS_JOB_STATUS, null,
            new Table("UserProfileSettinglist", "UserProfileSettinglist", null, "ClientLastSyncTime",
                    "ClientLastSyncTime").id("Key").updated("UpdatedDate"));

    static final List<Group> GROUPS = Arrays.asList(FOOD, ACTIVITY, BLOOD_GLUCOSE, INSULIN, SETTINGS);

    /** A stored record: the posted JSON (children removed, SyncDate the server's) and its job. */
    private static class Record {
        ObjectNode node;
        String syncDate;
        String jobId;
    }

    /** A posted page. Status is "Processed" or "BadData"; jobs finish when they are posted. */
    private static class Job {
        String userId;
        Group group;
        String status;
        String syncTime;
        String error;
        /** The client's last sync time per table, as posted. */
        Map<Table, String> clientLastSyncTimes = new HashMap<Table, String>();
    }

    private final BackendServer server;
    private final ObjectMapper mapper;

    /** User id, then table, then record id (lower case) to record, oldest write first. */
    private final Map<String, Map<Table, LinkedHashMap<String, Record>>> records =
            new HashMap<String, Map<Table, LinkedHashMap<String, Record>>>();
    private final Map<String, Job> jobs = new HashMap<String, Job>();

    SyncStore(BackendServer server, ObjectMapper mapper) {
        this.server = server;
        this.mapper = mapper;
    }

    /**
     * PostResponse: JobId echoes ClientJobId (the app parses it as a GUID before anything else and
     * keys its records by it). A resent page (same ClientJobId) is answered again without being
     * applied twice.
     */
    ObjectNode post(Group group, JsonNode request) {
        ObjectNode response = mapper.createObjectNode();
        String jobId = BackendServer.text(request, "ClientJobId");
        if (!isGuid(jobId)) {
            response.put("JobId", UUID.randomUUID().toString());
            response.put("Error", BackendServer.syncError(mapper, "Bad Request", "ClientJobId must be a GUID."));
            return response;
        }
        response.put("JobId", jobId);
        String userId = server.userOfSyncCall(request);
        if (userId == null) {
            response.put("Error", server.invalidSyncToken());
            return response;
        }
        String key = jobId.toLowerCase(Locale.ROOT);
        Job job = jobs.get(key);
        if (job != null) {
            if (!job.userId.equals(userId) || job.group != group) {
                response.put("Error", BackendServer.syncError(mapper, "Bad Request",
                        "ClientJobId " + jobId + " was already used."));
            } else {
                response.putNull("Error");
            }
            return response;
        }
        job = new Job();
        job.userId = userId;
        job.group = group;
        job.syncTime = BackendServer.now();
        for (Table table : group.tables) {
            String clst = BackendServer.text(request, table.postClstKey);
            job.clientLastSyncTimes.put(table, clst == null ? "" : clst);
        }
        JsonNode container = group.containerKey == null ? request : request.get(group.containerKey);
        String problem = null;
        if (container != null && !container.isNull() && !container.isObject()) {
            problem = group.containerKey + " is not an object.";
        } else if (container != null && !container.isNull()) {
            for (Table table : group.tops) {
                problem = check(table, container);
                if (problem != null) {
                    break;
                }
            }
        }
        if (problem != null) {
            job.status = "BadData";
            job.error = problem;
        } else {
            if (container != null && !container.isNull()) {
                for (Table table : group.tops) {
                    store(table, (ObjectNode) container, userId, key, job.syncTime, null);
                }
            }
            job.status = "Processed";
        }
        jobs.put(key, job);
        response.putNull("Error");
        return response;
    }

    /**
     * JobStatusResponse for the JobIds asked (JobObject {"JobId"}, or "jobId" as Jackson would
     * write it without an annotation). Jobs are final when posted: "Processed" with SyncTime, or
     * "BadData" with the reason; an unknown id (or one of the other status path) is "Error".
     * CallBackUrl names the group's get call when the server holds records of that user newer
     * than the client's last sync time that did not come from the jobs asked about, else "".
     */
    ObjectNode jobStatus(String statusPath, JsonNode request) {
        ObjectNode response = mapper.createObjectNode();
        ArrayNode statuses = response.putArray("JobStatus");
        JsonNode ids = request.get("JobIds");
        if (ids != null && !ids.isNull() && !ids.isArray()) {
            response.put("Error", BackendServer.syncError(mapper, "Bad Request", "JobIds is not a list."));
            response.put("CallBackUrl", "");
            return response;
        }
        Set<String> asked = new HashSet<String>();
        List<Job> known = new ArrayList<Job>();
        if (ids != null) {
            for (JsonNode entry : ids) {
                String id = entry.isObject()
                        ? (entry.get("JobId") != null ? BackendServer.text(entry, "JobId") : BackendServer.text(entry, "jobId"))
                        : entry.asText();
                ObjectNode status = statuses.addObject();
                status.put("JobId", id);
                Job job = id == null ? null : jobs.get(id.toLowerCase(Locale.ROOT));
                if (job == null || !job.group.statusPath.equals(statusPath)) {
                    String details = "No job " + id + " was posted.";
                    status.put("Status", "Error");
                    status.putNull("SyncTime");
                    status.put("Error", BackendServer.syncError(mapper, "Unknown Job", details));
                    status.put("Message", details);
                    continue;
                }
                asked.add(id.toLowerCase(Locale.ROOT));
                known.add(job);
                status.put("Status", job.status);
                status.put("SyncTime", job.syncTime);
                if (job.error != null) {
                    status.put("Error", BackendServer.syncError(mapper, "Bad Data", job.error));
                    status.put("Message", job.error);
                } else {
                    status.putNull("Error");
                    status.put("Message", "");
                }
            }
        }
        String callBackUrl = "";
        for (Job job : known) {
            if (hasNewerRecords(job, asked)) {
                callBackUrl = job.group.getPath;
                break;
            }
        }
        response.put("CallBackUrl", callBackUrl);
        response.putNull("Error");
        return response;
    }

    /**
     * The group's get response: per table the records written after the client's last sync time
     * (CLST*, "" for all), from the Index* offset, at most PAGE_SIZE; the next Index* is the offset
     * to ask for next, or -1 when the list is done. Every list and index is always present.
     */
    ObjectNode get(Group group, JsonNode request) {
        ObjectNode response = mapper.createObjectNode();
        String userId = server.userOfSyncCall(request);
        if (userId == null) {
            response.put("Error", server.invalidSyncToken());
        } else {
            response.putNull("Error");
        }
        for (Table table : group.tables) {
            ArrayNode list = response.putArray(table.getKey);
            int from = table.indexKey == null ? 0 : request.path(table.indexKey).asInt(0);
            int next = -1;
            if (userId != null && from >= 0) {
                String clst = BackendServer.text(request, table.getClstKey);
                int seen = 0;
                for (Record record : table(userId, table).values()) {
                    if (clst != null && record.syncDate.compareTo(clst) <= 0) {
                        continue;
                    }
                    seen++;
                    if (seen <= from) {
                        continue;
                    }
                    if (table.indexKey != null && list.size() == PAGE_SIZE) {
                        next = seen - 1;
                        break;
                    }
                    list.add(record.node);
                }
            }
            if (table.indexKey != null) {
                response.put(table.indexKey, next);
            }
        }
        return response;
    }

    /** Null when the table's list in holder (and its children) can be stored, else the reason. */
    private String check(Table table, JsonNode holder) {
        JsonNode list = holder.get(table.postKey);
        if (list == null || list.isNull()) {
            return null;
        }
        if (!list.isArray()) {
            return table.postKey + " is not a list.";
        }
        String name = table.postKey + " entry";
        for (JsonNode entry : list) {
            if (!entry.isObject()) {
                return name + " is not an object.";
            }
            String id = BackendServer.text(entry, table.idKey);
            if (id == null || id.trim().length() == 0) {
                return name + " without " + table.idKey + ".";
            }
            if (table.dateKey != null) {
                String date = BackendServer.text(entry, table.dateKey);
                if (date == null || date.length() < 10) {
                    return name + " " + id + " without " + table.dateKey + " (yyyy-MM-dd 00:00:00).";
                }
            }
            if (table.requiredKey != null && BackendServer.text(entry, table.requiredKey) == null) {
                return name + " " + id + " without " + table.requiredKey + ".";
            }
            if (table.child != null) {
                String problem = check(table.child, entry);
                if (problem != null) {
                    return problem;
                }
            }
        }
        return null;
    }

    /**
     * Stores the table's records in holder (checked already), and their children with the
     * parent's date. The list is taken off its holder, since the app reads the records back flat.
     * A record changed before the one kept (see isOlder) is not stored.
     */
    private void store(Table table, ObjectNode holder, String userId, String jobId, String syncTime, String parentDate) {
        JsonNode list = holder.remove(table.postKey);
        if (list == null || list.isNull()) {
            return;
        }
        for (JsonNode entry : list) {
            ObjectNode node = (ObjectNode) entry;
            LinkedHashMap<String, Record> stored = table(userId, table);
            String id = BackendServer.text(node, table.idKey).toLowerCase(Locale.ROOT);
            if (table.updatedKey != null && stored.containsKey(id) && isOlder(
                    BackendServer.text(node, table.updatedKey), BackendServer.text(stored.get(id).node, table.updatedKey))) {
                continue;
            }
            if (table.child != null) {
                store(table.child, node, userId, jobId, syncTime,
                        table.dateKey == null ? null : BackendServer.text(node, table.dateKey));
            }
            if (table.parentDateKey != null && parentDate != null) {
                node.put(table.parentDateKey, parentDate);
            }
            node.put("SyncDate", syncTime);
            Record record = new Record();
            record.node = node;
            record.syncDate = syncTime;
            record.jobId = jobId;
            stored.remove(id);
            stored.put(id, record);
        }
    }

    /**
     * Whether a posted change date is before the kept one's. No date ("" or null, as on the
     * defaults a new install posts) is before any date. Earlier app versions wrote "yyyy-MM-dd
     * hh:mm:ss", a 12-hour clock without AM or PM, so only the days are compared: on the same
     * day the later post is the later change.
     */
    private static boolean isOlder(String posted, String kept) {
        if (kept == null || kept.length() < 10) {
            return false;
        }
        return posted == null || posted.length() < 10 || posted.substring(0, 10).compareTo(kept.substring(0, 10)) < 0;
    }

    private boolean hasNewerRecords(Job job, Set<String> askedJobIds) {
        for (Table table : job.group.tables) {
            String clst = job.clientLastSyncTimes.get(table);
            for (Record record : table(job.userId, table).values()) {
                if (record.syncDate.compareTo(clst) > 0 && !askedJobIds.contains(record.jobId)) {
                    return true;
                }
            }
        }
        return false;
    }

    private LinkedHashMap<String, Record> table(String userId, Table table) {
        Map<Table, LinkedHashMap<String, Record>> tables = records.get(userId);
        if (tables == null) {
            tables = new HashMap<Table, LinkedHashMap<String, Record>>();
            records.put(userId, tables);
        }
        LinkedHashMap<String, Record> stored = tables.get(table);
        if (stored == null) {
            stored = new LinkedHashMap<String, Record>();
            tables.put(table, stored);
        }
        return stored;
    }

    private static boolean isGuid(String text) {
        if (text == null) {
            return false;
        }
        try {
            return UUID.fromString(text).toString().equalsIgnoreCase(text);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
