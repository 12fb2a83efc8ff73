/*
 * Stand-in for the company server's guest-comment endpoints (CommentApiManager, prefix
 * review/reviewInfo4Mapi/): getCommentsByPage4Mapi and publishComment4Mapi, which
 * BMSCommentDetailActivity calls. Field names follow CommentApiParams for the requests and
 * HotelCommentsModel for the data. A comment of the area "comments" is {commentId, mHotelId, appId,
 * nickName, content, createTime, good, replys[{content, createTime}]}.
 */
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

final class CommentRoutes {

    static final String PREFIX = "review/reviewInfo4Mapi/";
    static final int NO_SUCH_COMMENT = 2201;
    static final int EMPTY_REPLY = 2202;

    /** HotelCommentsModel.uiCommentType / the request's type: all, good, bad. */
    private static final int ALL = 0;
    private static final int GOOD = 1;

    static void register(StandinServer server) {
        CommentRoutes routes = new CommentRoutes();
        server.route(PREFIX + "getCommentsByPage4Mapi", true, routes::commentsByPage);
        server.route(PREFIX + "publishComment4Mapi", true, routes::publishReply);
    }

    /**
     * getCommentsByPage4Mapi {mhotelId, type, pageIndex (from 1), pageSize} -> HotelCommentsModel:
     * the hotel's counts and one page of the comments of that type, newest first.
     */
    Object commentsByPage(StandinServer.Call call) throws StandinServer.Failure {
        String mHotelId = HotelInfoRoutes.ownHotel(call, call.req.getString("mhotelId")).getString("mHotelId");
        int type = call.req.getIntValue("type");
        List<JSONObject> all = new ArrayList<>();
        List<JSONObject> shown = new ArrayList<>();
        int good = 0;
        for (Object item : call.state.list("comments")) {
            JSONObject comment = (JSONObject) item;
            if (!mHotelId.equals(comment.getString("mHotelId"))) {
                continue;
            }
            all.add(comment);
            boolean isGood = comment.getBooleanValue("good");
            good += isGood ? 1 : 0;
            if (type == ALL || (type == GOOD) == isGood) {
                shown.add(comment);
            }
        }
        shown.sort(Comparator.comparing((JSONObject c) -> c.getString("createTime")).reversed());
        int size = Math.max(call.req.getIntValue("pageSize"), 1);
        int page = Math.max(call.req.getIntValue("pageIndex"), 1);
        JSONArray comments = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(page * size, shown.size()); i++) {
            JSONObject comment = shown.get(i);
            JSONObject bean = new JSONObject();
            for (String key : new String[] {"commentId", "appId", "content", "createTime", "replys"}) {
                bean.put(key, comment.get(key));
            }
            JSONObject user = new JSONObject();
            user.put("nickName", comment.getString("nickName"));
            bean.put("commentUser", user);
            comments.add(bean);
        }
        JSONObject model = new JSONObject();
        model.put("hotelId", mHotelId);
        model.put("totalNumber", all.size());
        model.put("goodCount", good);
        model.put("badCount", all.size() - good);
        model.put("pageNo", page);
        model.put("uiCommentType", type);
        model.put("comments", comments);
        return model;
    }

    /** publishComment4Mapi {id (the commentId), content} -> ReplysBean: the reply, kept under its comment. */
    Object publishReply(StandinServer.Call call) throws StandinServer.Failure {
        JSONObject comment = call.state.find("comments", "commentId", call.req.getString("id"));
        if (comment == null) {
            throw new StandinServer.Failure(NO_SUCH_COMMENT, "点评不存在", null);
        }
        HotelInfoRoutes.ownHotel(call, comment.getString("mHotelId"));
        String content = call.req.getString("content");
        if (content == null || content.trim().isEmpty()) {
            throw new StandinServer.Failure(EMPTY_REPLY, "回复内容不能为空", null);
        }
        JSONObject reply = new JSONObject();
        reply.put("content", content.trim());
        reply.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        JSONArray replys = comment.getJSONArray("replys");
        if (replys == null) {
            replys = new JSONArray();
            comment.put("replys", replys);
        }
        replys.add(reply);
        return reply;
    }
}
