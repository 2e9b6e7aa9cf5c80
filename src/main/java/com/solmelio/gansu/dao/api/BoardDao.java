/*
 * Wraps the message-board endpoints of the gov api. Each method builds a new TransferRequest for
 * one fixed URL with the shared netConfig, sends the map of its params object and returns whatever
 * requestAs yields as the named response type. Only the context and netConfig given to the
 * constructor are kept, so the methods can be called in any order. Most lookups use GET, while
 * writes and a few queries use POST.
 */
package com.solmelio.gansu.dao.api;

import android.content.Context;

import com.solmelio.gansu.common.base.CommonResponse;
import com.solmelio.gansu.common.http.base.BaseDao;
import com.solmelio.gansu.common.transfer.request.NetConfig;
import com.solmelio.gansu.common.transfer.request.TransferRequest;
import com.solmelio.gansu.common.http.request.params.HttpMethod;
import com.solmelio.gansu.common.http.request.params.RequestParam;
import com.solmelio.gansu.dao.model.params.subscribe.CommonParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.BoradEditParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.BoradListParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.BoradSerchParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.BoradUpLoadParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.GovDetailParams;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoardDomainResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoardTypeResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoradDeptResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoradLeaderResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoradListResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoradSerchResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoradStatisticsResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoradUpLoadResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.GovDetailResponse;

public class BoardDao extends BaseDao {
    /**
     * Hands the context and network config to BaseDao; every method below reads netConfig from
     * there when it builds its request.
     */
    public BoardDao(Context androidContext, NetConfig netConfig) {
        super(androidContext, netConfig);
    }

    /**
     * Uploads an image as a file request. The file from params goes in a part named "file" and the
     * params map is sent alongside it, using POSTFILE instead of plain POST.
     */
    public BoradUpLoadResponse uploadBoardImage(BoradUpLoadParams params) {
        TransferRequest request = new TransferRequest("https://portal.example/govapi/api/app/image/upload", netConfig);
        RequestParam p = request.newParam("file", params.getFile());
        return request.requestAs(BoradUpLoadResponse.class, HttpMethod.POSTFILE, params.getMap(), p);
    }

    /**
     * Fetches one message's content with GET. The same GovDetailParams type also drives
     * deleteBoard, where its id is also placed in the URL.
     */
    public GovDetailResponse getBoardDetail(GovDetailParams detailParams) {
        TransferRequest request = new TransferRequest("https://portal.example/govapi/api/getAppMessageBoradContent", netConfig);
        return request.requestAs(GovDetailResponse.class, HttpMethod.GET, detailParams.getMap());
    }

    /**
     * The domain list is the one lookup here sent with POST, although it takes the same
     * CommonParams as the leader, statistics, department and type lookups.
     */
    public BoardDomainResponse getBoardDomain(CommonParams commonParams) {
        TransferRequest request = new TransferRequest("https://portal.example/govapi/api/getAppMessageBoradDomain", netConfig);
        return request.requestAs(BoardDomainResponse.class, HttpMethod.POST, commonParams.getMap());
    }

    /**
     * Returns the leader list from a GET with the common params map.
     */
    public BoradLeaderResponse getBoardLeaders(CommonParams params) {
        TransferRequest request = new TransferRequest("https://portal.example/govapi/api/getAppMessageBoradLeaderList", netConfig);
        return request.requestAs(BoradLeaderResponse.class, HttpMethod.GET, params.getMap());
    }

    /**
     * Returns board statistics from a GET with the common params map. The reply is typed as
     * BoradStatisticsResponse rather than the generic CommonResponse.
     */
    public BoradStatisticsResponse getBoardStatistics(CommonParams params) {
        TransferRequest request = new TransferRequest("https://portal.example/govapi/api/appMessageBoradStatistics", netConfig);
        return request.requestAs(BoradStatisticsResponse.class, HttpMethod.GET, params.getMap());

    }

    /**
     * Returns the department list from a GET with the common params map.
     */
    public BoradDeptResponse getBoardDepts(CommonParams params) {
        TransferRequest request = new TransferRequest("https://portal.example/govapi/api/getAppMessageBoradDeptList", netConfig);
        return request.requestAs(BoradDeptResponse.class, HttpMethod.GET, params.getMap());
    }

    /**
     * Returns the board type list from a GET with the common params map.
     */
    public BoardTypeResponse getBoardTypes(CommonParams params) {
        TransferRequest request = new TransferRequest("https://portal.example/govapi/api/getAppMessageBoardType", netConfig);
        return request.requestAs(BoardTypeResponse.class, HttpMethod.GET, params.getMap());
    }

    /**
     * editBoard and addBoard both take BoradEditParams and POST its map, so they differ only in
     * endpoint. Both reply with the generic CommonResponse, which carries no typed payload.
     */
    public CommonResponse editBoard(BoradEditParams params) {
        TransferRequest request = new TransferRequest("https://portal.example/govapi/api/editAppMessageBorad", netConfig);
        return request.requestAs(CommonResponse.class, HttpMethod.POST, params.getMap());
    }

    /**
     * Any filtering comes only from what BoradListParams puts in its map, which is forwarded with
     * GET.
     */
    public BoradListResponse getBoardList(BoradListParams params) {
        TransferRequest request = new TransferRequest("https://portal.example/govapi/api/getAppMessageBoradList", netConfig);
        return request.requestAs(BoradListResponse.class, HttpMethod.GET, params.getMap());
    }

    /**
     * Search goes by POST, unlike the GET list call above, and the search terms are carried in the
     * map of BoradSerchParams.
     */
    public BoradSerchResponse searchBoard(BoradSerchParams params) {
        TransferRequest request = new TransferRequest("https://portal.example/govapi/api/getAppMessageBoradSearchList", netConfig);
        return request.requestAs(BoradSerchResponse.class,HttpMethod.POST,params.getMap());
    }

    /**
     * Creates a message with the same params type and reply type as editBoard, but sends it to the
     * add endpoint.
     */
    public CommonResponse addBoard(BoradEditParams params) {
        TransferRequest request = new TransferRequest("https://portal.example/govapi/api/addAppMessageBorad", netConfig);
        return request.requestAs(CommonResponse.class, HttpMethod.POST, params.getMap());
    }

    public CommonResponse deleteBoard(GovDetailParams detailParams) {
        // The id is the last path segment, so id 12 gives ".../deleteAppMessageBorad/12". The
        // params map is still sent as well.
        TransferRequest request = new TransferRequest("https://portal.example/govapi/api/deleteAppMessageBorad/"+detailParams.getId(), netConfig);
        return request.requestAs(CommonResponse.class, HttpMethod.POST,detailParams.getMap());
    }
}
