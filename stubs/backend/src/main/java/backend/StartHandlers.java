// Stand-in of the app's backend (not the app, not the real service): what the app's start path asks
// first - api/v1/config (ApiManager.fetchConfig), api/v1/config/hosts (fetchConfigHosts), the
// maintenance announcement (and the operator's switch for it) and the version status (gateway action
// getVersionStatus).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class StartHandlers {

    private StartHandlers() {}

    /**
     * Only sections this stand-in can back. fetchConfig reads every section under has()/isNull(), so
     * absent sections keep the app's defaults. addOns.auth: no value-prop intro; sign-in providers are
     * the ones served here: 11 = log in by phone/ID + password, 10 = register by phone (AuthV2 ids).
     * addOns.guest: as the operator sets it (guest), e.g. newOnboardingEnabled, which turns the first-run intro on
     * for the app's test group b. addOns.groupCall: as the operator sets it (groupCall), e.g. enable, which shows the
 * set-up screen's group tab. addOns.pk: as the operator sets it (pk), e.g. enable, which shows the on-air PK button.
     * addOns.poll: as the operator sets it (poll): the poll dialog's prices, times, lengths and official topics.
     * addOns.vliver: as the operator sets it (vliver), e.g. enabledModels [1], which offers the Live2D avatar.
     * addOns.streamingTipsList: the stream tips' codes as the operator sets them (streamTips).
     * addOns.clip: clip limits, with what the operator sets (clip), e.g. exploreTabs, the
     * explore page's tabs. addOns.newSearchFlow: as the operator sets it (newSearchFlow), e.g. enable, which makes the
     * search bars open the search screen. addOns.categoriesSuggestion: the streamer picker's categories and the
     * suggestion banner's avatars, as the operator sets them (categoriesSuggestion). addOns.userUnderaged.age: the age under which this stand-in counts a user as a
     * minor (BirthdayHandlers). addOns.scheduleDisplayDays: the schedule lists show their day tabs. addOns.nakama_game: the
     * room's games as the operator lists them (nakama_game), GameHandlers. addOns.beautifyv3: the beautify catalogue
     * (admin/effects/beautifyv3). addOns."17tv_subtab": the TV page's sub-tabs as the operator sets them (17tv_subtab).
     * addOns.archive: the archives' keep and length limits as the operator sets them (archive). addOns.pm: as the operator
     * sets it (pm), pmHours: how long a fan's private chat stays open (ChatHandlers). addOns.goods: as the operator sets it
     * (goodsExchange), e.g. exchangeEnable, which opens the limited goods' exchange screen.
     */
    static BackendServer.Resp config(BackendServer.Req r) {
        JsonObject auth = new JsonObject();
        auth.addProperty("valuePropIntro", false);
        JsonArray providers = new JsonArray();
        providers.add(11);
        providers.add(10);
        auth.add("providers", providers);
        JsonObject addOns = new JsonObject();
        addOns.add("auth", auth);
        for (String name : new String[] {"guest", "groupCall", "pk", "poll", "newSearchFlow", "categoriesSuggestion", "vliver", "nakama_game", "archive", "pm"}) {
            if (r.state.configSections.containsKey(name)) addOns.add(name, r.state.configSections.get(name));
        }
        JsonObject tips = r.state.configSections.get("streamTips");
        if (tips != null) addOns.add("streamingTipsList", tips.get("streamingTipsList"));
        JsonObject labels = r.state.configSections.get("label"); // the explore labels (LabelInfoModel), whose users admin/labels sets
        if (labels != null) addOns.add("label", labels.get("label"));
        JsonObject tvSubtabs = r.state.configSections.get("17tv_subtab"); // the TV page's sub-tabs (TVSubtabModel)
        if (tvSubtabs != null) addOns.add("17tv_subtab", tvSubtabs.get("17tv_subtab"));
        JsonObject goods = r.state.configSections.get("goodsExchange"); // the limited goods' exchange (GoodRuleModel, exchangeEnable)
        if (goods != null) addOns.add("goods", goods);
        JsonObject underaged = new JsonObject();
        underaged.addProperty("age", BirthdayHandlers.ADULT_AGE);
        addOns.add("userUnderaged", underaged);
        addOns.addProperty("scheduleDisplayDays", 7); // the days of followed streamers' schedules (api/v1/user/reminderSchedule's dayShift)
        if (r.state.features != null) addOns.add("features", r.state.features); // the operator's (OperatorHandlers)
        JsonObject beautify = r.state.effects.get("beautifyv3"); // the beautify panel's categories and levels (EffectHandlers)
        if (beautify != null) addOns.add("beautifyv3", beautify);
        if (r.user() != null) { // army subscriptions, as the operator opened them in the caller's region (ArmyHandlers)
            JsonObject armyIap = new JsonObject();
            armyIap.addProperty("enable", r.state.armyRegions.contains(r.user().region));
            addOns.add("army_iap", armyIap);
        }
        JsonArray boards = new JsonArray(); // the boards LeaderboardHandlers sums: 1 points received, 2 sent
        boards.add(1);
        boards.add(2);
        JsonObject leaderboard = new JsonObject();
        leaderboard.add("regionBoardsList", boards);
        addOns.add("leaderboard", leaderboard);
        // what a clip may be (the gallery's and the transcoder's limits, the caption's), where the operator's clip
        // section does not say
        JsonObject clip = new JsonObject();
        clip.addProperty("canCreate", 1);
        clip.addProperty("captionLengthChar", 150);
        clip.addProperty("minDurationSec", 3);
        clip.addProperty("maxDurationSec", 60);
        clip.addProperty("maxSizeMB", 100);
        JsonObject operatorClip = r.state.configSections.get("clip");
        if (operatorClip != null) operatorClip.entrySet().forEach(e -> clip.add(e.getKey(), e.getValue()));
        addOns.add("clip", clip);
        JsonObject config = new JsonObject();
        config.add("addOns", addOns);
        config.add("loyalty_point", LoyaltyHandlers.config(r.state));
        // the streamer's network indicator and its panel, on for this build (an apply version above its version code)
        JsonObject networkPanel = new JsonObject();
        networkPanel.addProperty("android_apply_version", Integer.MAX_VALUE);
        JsonObject networkStatus = new JsonObject();
        networkStatus.addProperty("android_apply_version", Integer.MAX_VALUE);
        networkStatus.add("panel", networkPanel);
        config.add("streamer_network_status_v2", networkStatus);
        JsonObject greenScreen = r.state.configSections.get("green_screen"); // the streamer's green screen, as the operator sets it
        if (greenScreen != null) config.add("green_screen", greenScreen);
        if (r.state.shopConfig != null) { // the marketplace is on once the operator set its shop pages (ShopHandlers)
            JsonObject marketplace = new JsonObject();
            marketplace.addProperty("android_apply_version", 0);
            config.add("enable_marketplace", marketplace);
        }
        return BackendServer.Resp.ok(config);
    }

    /**
     * api and cdn hosts: this server's own address, as the app reached it; pubnub: its TLS side (the app's
     * pub/sub clients always connect with TLS to this origin).
     */
    static BackendServer.Resp hosts(BackendServer.Req r) {
        JsonObject o = new JsonObject();
        o.addProperty("api", r.baseUrl);
        o.addProperty("cdn", r.baseUrl);
        o.addProperty("pubnub", r.baseUrl.replaceFirst("^http://", "").replaceAll(":[0-9]+/$|/$", "") + ":" + r.state.tlsPort);
        return BackendServer.Resp.ok(o);
    }

    /** GET api/v1/config/endpoints (the settings' server list) -> [ServerListModel {name, url, type}]: this server, as asked for. */
    static BackendServer.Resp endpoints(BackendServer.Req r) {
        JsonObject o = new JsonObject();
        o.addProperty("name", "stand-in");
        o.addProperty("url", r.baseUrl);
        o.addProperty("type", 1);
        JsonArray a = new JsonArray();
        a.add(o);
        return BackendServer.Resp.ok(a);
    }

    /**
     * getMaintenanceAnnouncement: 200 with the announcement (MaintenanceAnnouncementModel: title,
     * description, image) turns the app's maintenance on, any other success (204) off.
     */
    static BackendServer.Resp announcement(BackendServer.Req r) {
        return r.state.maintenance == null ? BackendServer.Resp.noContent() : BackendServer.Resp.ok(r.state.maintenance);
    }

    /** PUT announcement {title, description, image}: the operator starts a maintenance (no app calls this). */
    static BackendServer.Resp startMaintenance(BackendServer.Req r) {
        JsonObject m = new JsonObject();
        m.addProperty("title", r.str("title"));
        m.addProperty("description", r.str("description"));
        m.addProperty("image", r.str("image"));
        r.state.maintenance = m;
        return BackendServer.Resp.ok(m);
    }

    /**
     * PUT admin/(guest|groupCall|pk|clip|newSearchFlow|streamTips|categoriesSuggestion|vliver|label|nakama_game|17tv_subtab|archive|pm|goodsExchange) {...}: that config section as the operator sets it
     * (guest {newOnboardingEnabled, ...}; groupCall {enable, maxMemberCount, ...}, GroupCallConfiguration; pk {enable, ...},
     * PKConfig; clip {canCreate, captionLengthChar, maxDurationSec, minDurationSec, maxSizeMB, exploreTabs}; newSearchFlow
     * {enable, regionFilter}; streamTips {streamingTipsList: [tip codes]}, in their order; categoriesSuggestion {categories:
     * [{id, key: {key}, url}], categoriesUpdatedAt, avatarList}, the streamer picker's StreamerCategories; vliver {enabledModels,
     * maxSavedCharacters, ...}, VLiverConfigModel; label {label: [{id, displaylabel, type, featured}]}, the explore labels;
     * nakama_game {games: [GameItemModel]}, the room's game list; 17tv_subtab {17tv_subtab: [{id, name: {key},
     * imageURL, holdImageURL}]}, the TV page's sub-tabs (TVSubtabModel), each listing the cells of its id's tab; green_screen {android_apply_version,
     * android_black_model_list}, sent at the config's top, which turns the effect sheet's green screens on; archive
     * {ExpiredSecond, MaxDurationSecond}, how long archives are kept and how much of a stream one holds, in seconds; pm
     * {pmHours}, the hours a fan's private chat stays open; goodsExchange {exchangeEnable, buyingRules, sellingRules}, GoodRuleModel);
     * DELETE or no body: none (no app calls this).
     */
    static BackendServer.Resp configSection(BackendServer.Req r) {
        String name = r.groups[0];
        if (r.method.equals("DELETE") || r.body == null) r.state.configSections.remove(name);
        else r.state.configSections.put(name, r.body);
        return BackendServer.Resp.ok(r.state.configSections.getOrDefault(name, new JsonObject()));
    }

    /** DELETE announcement: the operator ends it. */
    static BackendServer.Resp endMaintenance(BackendServer.Req r) {
        r.state.maintenance = null;
        return BackendServer.Resp.noContent();
    }

    /**
     * GET api/v1/networkInfo/country (ApiClient.getNetworkInfo -> NetworkInfoModel: ip, isoCode): the
     * address the request came from; its country is unknown here (no address database; a loopback
     * address has none), so isoCode is empty unless the operator names the network's country.
     */
    static BackendServer.Resp networkInfo(BackendServer.Req r) {
        JsonObject o = new JsonObject();
        o.addProperty("ip", r.remoteIp);
        o.addProperty("isoCode", r.state.networkCountry);
        return BackendServer.Resp.ok(o);
    }

    /** PUT admin/network {isoCode}: the operator names the country of the network the app is on ("" = unknown). */
    static BackendServer.Resp putNetwork(BackendServer.Req r) {
        r.state.networkCountry = r.str("isoCode");
        return BackendServer.Resp.noContent();
    }

    /**
     * Constants.VERSION_STATUS_TYPE: "serviceDown" with the announcement's description while a
     * maintenance is under way, else the operator's status for the app's version (OperatorHandlers, with the times it
     * was put, which DatabaseLogic.shouldShowVersionNotice compares), else "none".
     */
    static BackendServer.Resp versionStatus(BackendServer.Req r) {
        JsonObject m = r.state.maintenance;
        JsonObject s = OperatorHandlers.versionStatusFor(r.state, r.str("version"));
        JsonObject o = new JsonObject();
        o.addProperty("result", "success");
        o.addProperty("type", m != null ? "serviceDown" : s != null ? s.get("type").getAsString() : "none");
        o.addProperty("text", m != null ? m.get("description").getAsString() : s != null && s.has("text") ? s.get("text").getAsString() : "");
        if (m == null && s != null) for (String k : new String[]{"img", "link", "updateTimestamp", "renewTimestamp"}) if (s.has(k)) o.add(k, s.get(k));
        return BackendServer.Resp.ok(o);
    }
}
