/*
 * Stand-in for the company server's hotel-image endpoints (ImageApiManager, prefix ebkpicture/):
 * getPhotoInforList (BMSImageManagerActivity), getRoomList4Mapi (BMSRoomTypeSelectActivity) and
 * uploadImgAndBindHotelBase64 (BMSImageUploadActivity), and the picture host that the list's
 * imageUrlTemplate names: GET /img/<size>/<tagImageId>.jpg answers the stored picture (every size
 * gets the picture as it was uploaded). Field names follow ImageApiParams for the requests and
 * ImagesInforList, RoomTypeDtoList and UploadImgBean for the data. A picture of the area "images"
 * is {imageId, mHotelId, imageTypeId, imageNameCn, roomIds[], isCoverImage, imagedata (Base64)};
 * the area "imageTypes" names the types {imageTypeId, nameCn, nameEn}; rooms are the shared
 * "roomTypes".
 */
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

final class ImageRoutes {

    static final String PREFIX = "ebkpicture/";
    static final String PICTURES = "/img/";
    static final int UNKNOWN_IMAGE_TYPE = 2301;
    static final int NO_IMAGE_DATA = 2302;
    static final int UNKNOWN_ROOM = 2303;

    /** The image type of guest-room pictures, the one type that binds rooms. */
    private static final int ROOM_TYPE = 8;

    private final StandinServer server;

    private ImageRoutes(StandinServer server) {
        this.server = server;
    }

    static void register(StandinServer server) {
        ImageRoutes routes = new ImageRoutes(server);
        server.route(PREFIX + "getPhotoInforList", true, routes::photoList);
        server.route(PREFIX + "getRoomList4Mapi", true, routes::roomList);
        server.route(PREFIX + "uploadImgAndBindHotelBase64", true, routes::upload);
        server.context(PICTURES, routes::servePicture);
    }

    /**
     * getPhotoInforList {pageIndex (from 0), pageSize, imageTypeId (0 for all), hotelids[] (M hotel
     * ids)} -> ImagesInforList: one page of those hotels' pictures of that type, newest first.
     */
    private Object photoList(StandinServer.Call call) throws StandinServer.Failure {
        List<String> hotels = new ArrayList<>();
        for (Object id : call.req.getJSONArray("hotelids") == null ? new JSONArray() : call.req.getJSONArray("hotelids")) {
            hotels.add(HotelInfoRoutes.ownHotel(call, String.valueOf(id)).getString("mHotelId"));
        }
        int type = call.req.getIntValue("imageTypeId");
        List<JSONObject> found = new ArrayList<>();
        for (Object item : call.state.list("images")) {
            JSONObject image = (JSONObject) item;
            if (hotels.contains(image.getString("mHotelId")) && (type == 0 || type == image.getIntValue("imageTypeId"))) {
                found.add(image);
            }
        }
        found.sort(Comparator.comparing((JSONObject image) -> image.getLongValue("imageId")).reversed());
        int size = Math.max(call.req.getIntValue("pageSize"), 1);
        int from = Math.max(call.req.getIntValue("pageIndex"), 0) * size;
        JSONArray images = new JSONArray();
        for (int i = from; i < Math.min(from + size, found.size()); i++) {
            images.add(infor(call.state, found.get(i)));
        }
        JSONObject group = new JSONObject();
        group.put("images", images);
        JSONArray result = new JSONArray();
        result.add(group);
        JSONObject list = new JSONObject();
        list.put("imageUrlTemplate", template());
        list.put("result", result);
        return list;
    }

    /** getRoomList4Mapi {hotelId (the M hotel id)} -> RoomTypeDtoList: the hotel's room types. */
    private Object roomList(StandinServer.Call call) throws StandinServer.Failure {
        String hotelId = HotelInfoRoutes.ownHotel(call, call.req.getString("hotelId")).getString("hotelId");
        JSONArray rooms = new JSONArray();
        for (Object item : call.state.list("roomTypes")) {
            JSONObject roomType = (JSONObject) item;
            if (hotelId.equals(roomType.getString("hotelId"))) {
                JSONObject room = new JSONObject();
                room.put("roomID", roomType.getString("roomTypeId"));
                room.put("roomName", roomType.getString("roomTypeName"));
                room.put("roomTypeId", roomType.getString("roomTypeId"));
                rooms.add(room);
            }
        }
        JSONObject result = new JSONObject();
        result.put("retcode", 0);
        result.put("retdesc", "成功");
        JSONObject list = new JSONObject();
        list.put("result", result);
        list.put("rooms", rooms);
        return list;
    }

    /**
     * uploadImgAndBindHotelBase64 {imageApp, imageDesc, imageSource, roomIds ("1001,1002"),
     * imageTypeId, imageNameCn, imagedata (Base64), ticket} -> UploadImgBean {retcode, retdesc,
     * data{imageUrl, bindState}}: the picture is kept for the session's hotel, bound to the rooms
     * when it is a guest-room picture.
     */
    private Object upload(StandinServer.Call call) throws StandinServer.Failure {
        JSONObject hotel = call.state.hotel(call.session.hotelId);
        int type = call.req.getIntValue("imageTypeId");
        if (call.state.find("imageTypes", "imageTypeId", type) == null) {
            throw new StandinServer.Failure(UNKNOWN_IMAGE_TYPE, "图片类型不存在", null);
        }
        String data = call.req.getString("imagedata");
        if (data == null || data.isEmpty() || decode(data) == null) {
            throw new StandinServer.Failure(NO_IMAGE_DATA, "图片数据为空", null);
        }
        JSONArray roomIds = new JSONArray();
        String rooms = call.req.getString("roomIds");
        if (type == ROOM_TYPE) {
            for (String roomId : (rooms == null ? "" : rooms).split(",")) {
                JSONObject roomType = call.state.find("roomTypes", "roomTypeId", roomId.trim());
                if (roomType == null || !roomType.getString("hotelId").equals(hotel.getString("hotelId"))) {
                    throw new StandinServer.Failure(UNKNOWN_ROOM, "房型不存在", null);
                }
                roomIds.add(roomId.trim());
            }
        }
        long id = 0;
        for (Object item : call.state.list("images")) {
            id = Math.max(id, ((JSONObject) item).getLongValue("imageId"));
        }
        JSONObject image = new JSONObject();
        image.put("imageId", String.valueOf(id + 1));
        image.put("mHotelId", hotel.getString("mHotelId"));
        image.put("imageTypeId", type);
        image.put("imageNameCn", call.req.getString("imageNameCn"));
        image.put("roomIds", roomIds);
        image.put("isCoverImage", false);
        image.put("imagedata", data);
        call.state.list("images").add(image);

        JSONObject bound = new JSONObject();
        bound.put("imageUrl", template() + "/ori/" + image.getString("imageId") + ".jpg");
        bound.put("bindState", 1);
        JSONObject answer = new JSONObject();
        answer.put("retcode", 0);
        answer.put("retdesc", "成功");
        answer.put("data", bound);
        return answer;
    }

    /** ImagesInfor of a stored picture; tagImageId, the id in its address, is its imageId. */
    private static JSONObject infor(State state, JSONObject image) {
        JSONObject type = state.find("imageTypes", "imageTypeId", image.getString("imageTypeId"));
        JSONObject infor = new JSONObject();
        infor.put("hotelId", image.getString("mHotelId"));
        infor.put("imageId", image.getString("imageId"));
        infor.put("tagImageId", image.getString("imageId"));
        infor.put("imageTypeId", image.getIntValue("imageTypeId"));
        infor.put("imageTypeNameCn", type == null ? null : type.getString("nameCn"));
        infor.put("imageTypeNameEn", type == null ? null : type.getString("nameEn"));
        infor.put("isCoverImage", image.getBooleanValue("isCoverImage"));
        JSONArray rooms = new JSONArray();
        for (Object roomId : image.getJSONArray("roomIds") == null ? new JSONArray() : image.getJSONArray("roomIds")) {
            JSONObject roomType = state.find("roomTypes", "roomTypeId", roomId);
            JSONObject room = new JSONObject();
            room.put("hotelId", image.getString("mHotelId"));
            room.put("imageId", image.getString("imageId"));
            room.put("roomId", String.valueOf(roomId));
            room.put("roomTypeName", roomType == null ? null : roomType.getString("roomTypeName"));
            rooms.add(room);
        }
        infor.put("imageRooms", rooms);
        return infor;
    }

    private String template() {
        return "http://127.0.0.1:" + server.getPort() + PICTURES.substring(0, PICTURES.length() - 1);
    }

    /** GET /img/<size>/<tagImageId>.jpg: the stored picture, or 404. */
    private void servePicture(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        String id = name.endsWith(".jpg") ? name.substring(0, name.length() - 4) : name;
        byte[] bytes;
        synchronized (server.getState()) {
            JSONObject image = server.getState().find("images", "imageId", id);
            bytes = image == null ? null : decode(image.getString("imagedata"));
        }
        if (bytes == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] decode(String base64) {
        try {
            byte[] bytes = Base64.getMimeDecoder().decode(base64);
            return bytes.length == 0 ? null : bytes;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
