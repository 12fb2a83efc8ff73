/*
 * Static helpers for view trees and text: getViewPathID builds a readable path from a page name
 * down to a view, using a temporary sentinel tag so each parent can find its marked child's index;
 * getDecorView climbs to the ancestor whose class is named DecorView; isEmptyString tests for
 * blank values and toString reads a UTF-8 stream into a String.
 */
package com.velralio.android.tracelessdot;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.io.InputStream;
import java.io.InputStreamReader;

public class Utils {

    /**
     * Sentinel set on a child just before its parent scans its children; a real tag equal to it
     * would make the wrong child index be reported.
     */
    private static final String VIEW_TAG = "!@#$%^&*()QWERTYUIOPLSY";

    /**
     * For page "Main" and a Button with id btn_ok that is child 2 of a LinearLayout, itself child
     * 0 of a FrameLayout whose parent is not a ViewGroup, the result is
     * "Main||FrameLayout[0]->LinearLayout[2]->Button(id:btn_ok)"; each bracketed index is the next
     * node's position in that parent. A null page or view gives an empty result.
     */
    public static String getViewPathID(View view, String page) {
        if (page == null || view == null) {
            return "";
        }

        String pagepath = page + "||";
        Object tag = view.getTag();//记录原先的tag信息
        ViewParent parentView = view.getParent();
        if (parentView != null && parentView instanceof ViewGroup) {//确保父类节点是视图树节点
            // The view's own tag, saved above, is put back by getViewParentPath once the parent
            // finds the sentinel.
            view.setTag(VIEW_TAG);
            pagepath += getViewParentPath((View)parentView, tag) + "->";
        }
        pagepath += view.getClass().getSimpleName() ;
        if (view.getId() != View.NO_ID) {
            pagepath += "(id:" + getID(view)+")";
        }
        return pagepath;
    }

    /**
     * 获取view的父类节点都有哪些viewpath
     */
    private static String getViewParentPath(View view, Object originTag) {
        // Recurses upward: each level finds the marked child's index, restores that child's tag,
        // marks itself and asks its own parent, so the path comes out root first.
        String viewParentPath = "";
        boolean isMatched = false;
        int matchedIndex = -1;
        if (view instanceof ViewGroup) {//确保此节点是视图树节点
            ViewGroup parentView = (ViewGroup) view;
            // 找到带标记tag的子节点，得到其索引并恢复原先的tag
            for (int i = parentView.getChildCount() - 1; i >= 0; i--) {
                View v = parentView.getChildAt(i);
                Object tag = v.getTag();
                if (tag != null && tag instanceof String && VIEW_TAG.equals((String) tag)) {
                    isMatched = true;
                    matchedIndex = i;
                    v.setTag(originTag);
                    break;
                }
            }
        }
        // With no marked child the result is empty, and the caller still appends "->", e.g.
        // "Main||->Button".
        if (!isMatched) {
            return viewParentPath + "";
        }
        //向上的父节点遍历
        Object tag = view.getTag();//记录原先的tag信息
        ViewParent parentView = view.getParent();
        // Recursion stops at the first ancestor whose parent is not a ViewGroup; that node starts
        // the path with no "->" before it.
        if (parentView != null && parentView instanceof ViewGroup) {//确保父类节点是视图树节点
            view.setTag(VIEW_TAG);
            viewParentPath = getViewParentPath((View) parentView, tag) + "->";
        }
        viewParentPath += view.getClass().getSimpleName() + "[" + matchedIndex + "]";//添加当前节点信息
        return viewParentPath;
    }

    private static String getID(View headView) {
        if(headView == null) {
            return "";
        }
        String idString =  "";
        if (headView.getId() != View.NO_ID) {
            String name;
            try {
                name = headView.getContext().getResources().getResourceName(headView.getId());
            } catch (Resources.NotFoundException e) {
                return "";
            }
            idString = "";
            // Resource names have the form package:type/entry, so "app:id/btn_ok" yields "btn_ok";
            // a name without exactly one slash is returned whole, and an id with no resource gives
            // an empty result.
            String[] name2 = name.split("/");
            if (name2 != null && name2.length == 2) {
                idString =  name2[1];
            } else {
                idString = name;
            }
        }
        return idString;
    }

    /**
     * Matches by simple class name rather than by type; returns the view itself if it matches,
     * otherwise climbs parents and returns null as soon as a parent is not a View.
     */
    public static View getDecorView(View view) {
        if (view == null){
            return null;
        }
        if(view.getClass().getSimpleName().equals("DecorView")){
            return view;
        }else {
            while (true){
                ViewParent parent = view.getParent();
                if(!(parent instanceof View)){
                    return null;
                }
                view = (View) parent;
                if(view.getClass().getSimpleName().equals("DecorView")){
                    return view;
                }
            }
        }
    }

    /**
     * True for null, for the String "null", or for anything whose toString is blank after trim,
     * e.g. "   ".
     */
    public static final boolean isEmptyString(Object obj) {
        if(obj == null ) {
            return true;
        } else if ("null".equals(obj)) {
            return true;
        } else{
            String source = obj.toString().trim();
            if ("".equals(source)) {
                return true;
            }
            return false;
        }
    }

    /**
     * Reads UTF-8 text in 8192-char chunks and closes the stream when it is not null; on a read
     * error it logs and returns whatever was read before the failure.
     */
    public static String toString(InputStream is){
        StringBuffer buffer = new StringBuffer();
        char[] chars = new char[8192];
        try{
            InputStreamReader reader = new InputStreamReader(is, "UTF-8");
            int readBytes = -1;
            while((readBytes=reader.read(chars))!=-1){
                buffer.append(chars,0,readBytes);
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }finally{
            if (null != is) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return buffer.toString();
    }
}
