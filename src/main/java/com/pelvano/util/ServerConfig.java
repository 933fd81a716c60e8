/*
 * Holds the selectable backend servers, the one in use, and the relative API paths that buildUrl
 * joins onto its base URL. Static initializers run top to bottom: the seven ServInfo constants,
 * then the static block filling servers, then currentServer, then baseUrl and cdnUrl. baseUrl and
 * cdnUrl read currentServer, so they must stay below it. switchServer later replaces the current
 * server and both URLs together. buildUrl reads baseUrl at call time, so calls made after a switch
 * go to the new server.
 */
package com.pelvano.util;

import com.pelvano.dto.ServInfo;

import java.util.ArrayList;

public class ServerConfig {

    /**
     * Public list of every choice in the order Sev1 to Sev7, filled by the static block below.
     */
    public static final ArrayList<ServInfo> servers = new ArrayList<>();

    /**
     * Each entry holds a display name, a base URL for API calls and a CDN URL. The last two
     * entries use one address for both.
     */
    private static final ServInfo server1 = new ServInfo("Sev1", "http://192.168.100.98:8080", "http://storage-t.example");
    private static final ServInfo server2 = new ServInfo("Sev2", "http://203.0.113.1:80", "http://storage-test.example");
    private static final ServInfo server3 = new ServInfo("Sev3", "http://m.jobapp.example", "http://cdn.jobapp.example");
    private static final ServInfo server4 = new ServInfo("Sev4", "http://slb.jobapp.example", "http://cdn.jobapp.example");
    private static final ServInfo server5 = new ServInfo("Sev5", "http://203.0.113.2:80", "http://cdn.jobapp.example");
    private static final ServInfo server6 = new ServInfo("Sev6", "http://192.168.100.176:8080", "http://192.168.100.176:8080");
    private static final ServInfo server7 = new ServInfo("Sev7", "http://10.1.1.228:8080", "http://10.1.1.228:8080");

    static {
        servers.add(server1);
        servers.add(server2);
        servers.add(server3);
        servers.add(server4);
        servers.add(server5);
        servers.add(server6);
        servers.add(server7);
    }

    /**
     * Defaults to server3 at startup.
     */
    private static ServInfo currentServer = server3;

    // 系统属性 pelvano.server 设置时，接口和图片都走该地址
    public static String baseUrl = System.getProperty("pelvano.server", currentServer.getBaseUrl());
    /**
     * Both URLs read the same property. currentServer's getters still run to build the defaults,
     * even when the property is set.
     */
    public static String cdnUrl = System.getProperty("pelvano.server", currentServer.getCdnUrl());

    /**
     * Unlike startup, a switch takes both URLs from the new server alone, so a pelvano.server
     * property no longer applies. A null newServer throws on getBaseUrl before clearLogin runs;
     * otherwise AppPrefs.clearLogin is always called last.
     */
    public static void switchServer(ServInfo newServer) {
        currentServer = newServer;
        baseUrl = currentServer.getBaseUrl();
        cdnUrl = currentServer.getCdnUrl();
        AppPrefs.clearLogin();
    }

    /**
     * Every path below starts with '/' and is appended to baseUrl by plain concatenation, so a
     * baseUrl ending in '/' would produce a double slash.
     */
    public static String captchaPath = "/v1/api/stu/captcha";

    public static String checkCaptchaPath = "/v1/api/stu/check/captcha";

    public static String registPath = "/v1/api/stu/regist";

    public static String loginPath = "/v1/api/stu/login";

    public static String updateNickNamePath = "/v1/api/stu/update/nickName";

    public static String uploadPhotoPath = "/v1/api/stu/upload/photo1";

    public static String resumePath = "/v1/api/stu/resume";

    public static String saveResumePath = "/v1/api/stu/save/resume";

    public static String jobAdListPath = "/v1/api/stu/job/ad/list";

    public static String jobHomePath = "/v1/api/stu/job/home";

    public static String jobSearchPtPath = "/v1/api/stu/job/search/pt";

    public static String cityListPath = "/v1/api/stu/city/list";

    public static String cityCoordinatePath = "/v1/api/stu/city/coordinate";

    public static String updateLoginPassword1Path = "/v1/api/stu/update/loginpassword1";

    public static String updateLoginPassword2Path = "/v1/api/stu/update/loginpassword2";

    public static String articleListPath = "/v1/api/stu/article/list";

    public static String articleBodyPath = "/v1/api/stu/article/body";

    /**
     * Already contains a query string selecting position 0.
     */
    public static String bannerListPath = "/v1/api/stu/banner/list?position=0";

    public static String feedbackInsertPath = "/v1/api/stu/feedback/insert";

    public static String apkLatestVersionPath = "/v1/api/stu/apk/latest/version";

    public static String hotskTypeOnePath = "/v1/api/stu/hotsk/typeone";

    public static String jobSearchNearbyPath = "/v1/api/stu/job/search/nearby";

    public static String jobSimilarPath = "/v1/api/stu/job/similar";

    public static String corpJobListPath = "/v1/api/stu/corp/job/list";

    public static String dictSyncPath = "/v1/api/stu/dict/sync";

    public static String jobRegiInsertComplaintPath = "/v1/api/stu/job/regi/insert/complaint";

    public static String jobRegiTelPath = "/v1/api/stu/job/regi/tel";

    public static String accountBalancePath = "/v1/api/stu/account/balance";

    public static String accountWithdrawPath = "/v1/api/stu/account/withdraw";

    public static String accountWithdrawListPath = "/v1/api/stu/account/withdraw/list";

    public static String incomeListPath = "/v1/api/stu/income/list";

    public static String bankDetailPath = "/v1/api/stu/bank/detail";

    public static String bankSavePath = "/v1/api/stu/bank/save";

    public static String accountSavePwdCaptchaPath = "/v1/api/stu/account/savepwd/captcha";

    public static String accountSavePwdPath = "/v1/api/stu/account/savepwd";

    public static String hobbyMyPath = "/v1/api/stu/hobby/my";

    public static String hobbySavePath = "/v1/api/stu/hobby/save";

    public static String expressJobHomeListPath = "/v1/api/stu/express/job/home/list";

    /**
     * Same banner path as bannerListPath, differing only in the position value 3.
     */
    public static String bannerListPosition3Path = "/v1/api/stu/banner/list?position=3";

    public static String expressJobDetailPath = "/v1/api/stu/express/job/detail";

    public static String expressJobRegiInsertPath = "/v1/api/stu/express/job/regi/insert";

    public static String expressJobRegiMyPath = "/v1/api/stu/express/job/regi/my";

    public static String expressJobRegiDetailPath = "/v1/api/stu/express/job/regi/detail";

    public static String expressVoteInsertPath = "/v1/api/stu/express/vote/insert";

    public static String expressVoteCityPath = "/v1/api/stu/express/vote/city";

    public static String expressJobRegiNameListPath = "/v1/api/stu/express/job/regi/namelist";

    public static String expressJobRegiRollcallPath = "/v1/api/stu/express/job/regi/rollcall";

    public static String corpItemPath = "/v1/api/stu/corp/item";

    /**
     * Same value as corpJobListPath.
     */
    public static String corpJobListPath2 = "/v1/api/stu/corp/job/list";

    public static String jobRegiMyPath = "/v1/api/stu/job/regi/my";

    public static String jobRegiConfirmPath = "/v1/api/stu/job/regi/confirm";

    public static String jobRegiRefusePath = "/v1/api/stu/job/regi/refuse";

    public static String jobRegiCancelPath = "/v1/api/stu/job/regi/cancel";

    public static String jobRegiBreakoffPath = "/v1/api/stu/job/regi/breakoff";

    public static String jobRegiDetailPath = "/v1/api/stu/job/regi/detail";

    public static String jobRegiListPath = "/v1/api/stu/job/regi/list";

    public static String jobSearchAllPath = "/v1/api/stu/job/search/all";

    public static String jobDetailPath = "/v1/api/stu/job/detail";

    public static String jobRegiDetailTypePath = "/v1/api/stu/job/regi/detail/type";

    public static String jobErrorInsertPath = "/v1/api/stu/job/error/insert";

    public static String jobRegiInsertPath = "/v1/api/stu/job/regi/insert";

    /**
     * Same value as jobRegiInsertComplaintPath.
     */
    public static String jobRegiInsertComplaintPath2 = "/v1/api/stu/job/regi/insert/complaint";

    public static String favorIsExistPath = "/v1/api/stu/favor/is/exist";

    public static String favorDeletePath = "/v1/api/stu/favor/delete";

    public static String favorInsertPath = "/v1/api/stu/favor/insert";

    public static String favorSumPath = "/v1/api/stu/favor/sum";

    public static String favorListPath = "/v1/api/stu/favor/list";

    /**
     * A complete URL rather than a path. Passing it to buildUrl would put baseUrl in front of it.
     */
    public static String baiduSuggestionUrl = "http://api.map.baidu.com/place/v2/suggestion?";

    public static String apkStartPath = "/v1/api/stu/apk/start";

    public static String couponListPath = "/v1/api/stu/coupon/list";

    /**
     * Ends in "?id=", so an id can follow directly: appending 42 gives
     * "/v1/api/stu/job/share?id=42" before baseUrl is added.
     */
    public static String jobSharePath = "/v1/api/stu/job/share?id=";

    /**
     * Same shape as jobSharePath, ending in "?id=" so the id is appended directly.
     */
    public static String expressJobSharePath = "/v1/api/stu/express/job/share?id=";

    /**
     * Unlike the other paths, this one lies outside /v1/api and ends in '/', so text appended to
     * it forms the next path segment.
     */
    public static String microjobSharePrefix = "/wechat/#/microjobDetail/share/";

    public static String microjobListPath = "/v1/api/stu/microjob/list";

    public static String microjobRegiMyPath = "/v1/api/stu/microjob/regi/my";

    public static String microjobDetailPath = "/v1/api/stu/microjob/detail";

    public static String microjobRegiDetailPath = "/v1/api/stu/microjob/regi/detail";

    /**
     * Same value as microjobRegiDetailPath.
     */
    public static String microjobRegiDetailPath2 = "/v1/api/stu/microjob/regi/detail";

    public static String microjobRegiSubmitPhotoPath = "/v1/api/stu/microjob/regi/submit/photo";

    public static String microjobRegiExecPath = "/v1/api/stu/microjob/regi/exec";

    public static String scorePath = "/v1/api/stu/score";

    public static String scoreCheckinPath = "/v1/api/stu/score/checkin";

    public static String scoreListPath = "/v1/api/stu/score/list";

    public static String trainingListPath = "/v1/api/stu/training/list";

    public static String trainingSignupPath = "/v1/api/stu/training/signup";

    public static String dynamicListPath = "/v1/api/stu/dynamic/list";

    public static String jobRecommendPath = "/v1/api/stu/job/recommend";

    /**
     * The path lies under job/regi even though the field name leaves that out.
     */
    public static String jobEvaluatePath = "/v1/api/stu/job/regi/evaluate";

    /**
     * Builds the full URL from whatever baseUrl holds at call time and logs it under the tag
     * "urlString" before returning. For example, buildUrl(loginPath) gives baseUrl followed by
     * "/v1/api/stu/login". A null path is concatenated as the text "null".
     */
    public static String buildUrl(String path) {
        String urlString = baseUrl + path;
        Logger.log("urlString", urlString);
        return urlString;
    }
}
