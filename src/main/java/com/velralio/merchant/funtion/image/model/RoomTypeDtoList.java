/*
 * Carries a response made of a result status block and a list of RoomTypeDto entries, both held as
 * plain settable fields so a JSON mapper or serializer can fill and copy them. The class itself
 * does no parsing or checking.
 */
package com.velralio.merchant.funtion.image.model;

import java.io.Serializable;
import java.util.ArrayList;

public class RoomTypeDtoList implements Serializable {

    private ResultBean result;
    private ArrayList<RoomTypeDto> rooms;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public ArrayList<RoomTypeDto> getRooms() {
        return rooms;
    }

    public void setRooms(ArrayList<RoomTypeDto> rooms) {
        this.rooms = rooms;
    }

    /**
     * Status fields returned with the room list. Nothing here interprets retcode, retdesc or
     * ticks, and all three stay 0 or null until set.
     */
    public static class ResultBean implements Serializable {

        private int retcode;
        private String retdesc;
        private int ticks;

        public int getRetcode() {
            return retcode;
        }

        public void setRetcode(int retcode) {
            this.retcode = retcode;
        }

        public String getRetdesc() {
            return retdesc;
        }

        public void setRetdesc(String retdesc) {
            this.retdesc = retdesc;
        }

        public int getTicks() {
            return ticks;
        }

        public void setTicks(int ticks) {
            this.ticks = ticks;
        }
    }

}
