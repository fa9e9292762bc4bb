/*
 * Turns a map-focused speech understanding result, given as an XML DOM, into a request to locate a
 * place or plan a route. onbegin picks the first result element whose focus is map, clears the
 * seven public fields, and refills them from that result's action and its first two object
 * elements. It then calls findPath, which reads those fields to choose between a LOCATE intent and
 * a ROUTE intent for NlpManager under the "$P(_MAP)" key. The fields carry state from onbegin to
 * findPath, so findPath relies on onbegin having filled them earlier in the same call.
 */
package com.iflytek.xiri.nlp;

import android.content.Context;
import android.content.Intent;

import com.iflytek.xiri.NLPHandler;
import com.iflytek.xiri.inside.tv.XiriView;
import com.iflytek.xiri.utility.MyLog;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Map extends NLPHandler {

    private static String TAG = "Map";

    public String operation;
    public String beginCity;
    public String beginCity_s;
    public String beginName;
    public String destinationCity;
    public String destinationCity_s;
    public String destinationName;

    /**
     * Used only to reach the NlpManager and XiriView instances returned by their getInstance
     * methods.
     */
    public Context mContext;

    public Map(Context c) {
        this.mContext = c;
    }

    /**
     * Branches on operation, which onbegin sets to the first operation text or leaves as "". Each
     * place is chosen name first, falling back to the short city: with beginName "" and
     * beginCity_s "X", the place is "X".
     */
    private void findPath() {
        if ("locate".equals(operation)) {
            String destCity = null;
            if (this.beginName != null && !"".equals(this.beginName)) {
                destCity = this.beginName;
            } else {
                destCity = this.beginCity_s;
            }
            Intent intent = new Intent();
            intent.putExtra("action", "LOCATE");
            intent.putExtra("place", destCity);
            // A false return from nlpProcess means the map request was not taken, so the user gets
            // a not-supported message naming the place, and the lookup URL is only written to the
            // log.
            if (!NlpManager.getInstance(mContext).nlpProcess(intent, "$P(_MAP)")) {
                XiriView.getInstance(mContext).feedback("暂不支持地图功能，不能查找地点" + destCity, 4);
                String url = "http://api.map.baidu.com/geocoder?address=" + destCity
                    + "&output=html";
                MyLog.logD(TAG, "url=" + url);
            }
        } else if ("route".equals(operation)) {
            // A route needs an origin. If neither the first object's name nor its short city is
            // set, the code falls back to locating the destination alone, using the second
            // object's values.
            if ((this.beginName != null && !"".equals(this.beginName))
                || (this.beginCity_s != null && !"".equals(this.beginCity_s))) {
                String destBegin = null;
                if (this.beginName != null && !"".equals(this.beginName)) {
                    destBegin = this.beginName;
                } else {
                    destBegin = this.beginCity_s;
                }
                String destDest = null;
                // Same name-first rule for the destination. If onbegin saw only one object, both
                // destination fields are "" and "to" is sent empty.
                if (this.destinationName != null && !"".equals(this.destinationName)) {
                    destDest = this.destinationName;
                } else {
                    destDest = this.destinationCity_s;
                }
                Intent intent = new Intent();
                intent.putExtra("action", "ROUTE");
                intent.putExtra("from", destBegin);
                intent.putExtra("to", destDest);
                if (!NlpManager.getInstance(mContext).nlpProcess(intent, "$P(_MAP)")) {
                    XiriView.getInstance(mContext).feedback(
                        "暂不支持地图功能，不能查找从" + destBegin + "到"
                            + destDest + "的路线", 4);
                    String url = "http://api.map.baidu.com/direction?origin="
                        + destBegin
                        + "&destination="
                        + destDest
                        + "&mode=driving&origin_region=%e4%b8%ad%e5%9b%bd&destination_region=%e4%b8%ad%e5%9b%bd&output=html";
                }
            } else {
                // With no origin, a route request becomes a LOCATE of the destination, and the
                // not-supported message asks about the way there.
                String city = null;
                if (this.destinationName != null && !"".equals(this.destinationName)) {
                    city = this.destinationName;
                } else {
                    city = this.destinationCity_s;
                }
                Intent intent = new Intent();
                intent.putExtra("action", "LOCATE");
                intent.putExtra("place", city);
                if (!NlpManager.getInstance(mContext).nlpProcess(intent, "$P(_MAP)")) {
                XiriView.getInstance(mContext).feedback("暂不支持地图功能，不能查找去" + city + "的路线", 4);
                String url = "http://api.map.baidu.com/geocoder?address=" + city
                    + "&output=html";
                MyLog.logD(TAG, "url=" + url);
                }
            }
            // Only the route branch calls wantExit, whichever of its sub-cases ran. The locate
            // branch and the final else do not.
            XiriView.getInstance(mContext).wantExit(2000);
        } else {
            // Any other operation, including "" when the result had no operation element, just
            // asks the user to name a place.
            XiriView.getInstance(mContext).feedback("请指定地点查询地图", 4);
        }
    }

    @Override
    public boolean onbegin(Document domResult) {
        try {
            org.w3c.dom.NodeList resultList = domResult.getElementsByTagName("result");
            int resultCount = resultList.getLength();
            Element result = null;
            String focus = "";
            // get focus
            for (int i = 0; i < resultCount; i++) {
                // getElementsByTagName searches all descendants, so the focus tested is the first
                // focus element anywhere inside this result. Only the exact text map stops the
                // loop.
                result = (Element) resultList.item(i);
                if (result.getElementsByTagName("focus").getLength() > 0
                    && "map".equals(result.getElementsByTagName("focus").item(0)
                        .getTextContent())) {
                    focus = result.getElementsByTagName("focus").item(0).getTextContent();
                    break;
                }
            }
            MyLog.logD(TAG, "focus=" + focus);
            // The loop stores only the exact text map, so this test passes only on a match.
            // Without one, result still points at the last element checked, and the early return
            // keeps it from being read.
            if (null == focus || !"map".equals(focus.toLowerCase())) {
                return false;
            }
            // Clearing every field to "" before parsing keeps values from an earlier call out of
            // this one, and lets findPath treat "" as absent.
            this.operation = "";
            this.beginCity = "";
            this.beginCity_s = "";
            this.beginName = "";
            this.destinationCity = "";
            this.destinationCity_s = "";
            this.destinationName = "";

            // action
            if (result.getElementsByTagName("action").getLength() > 0) {
                Element action = (Element) result.getElementsByTagName("action").item(0);
                if (action.getElementsByTagName("operation").getLength() > 0) {
                    this.operation = ((Element) action.getElementsByTagName("operation").item(0))
                        .getTextContent();
                }
            }

            // object
            if (result.getElementsByTagName("object").getLength() > 0) {
                // The first object element in document order supplies the origin. Its name lookup
                // also searches descendants, so a name nested inside location would be picked up
                // too.
                Element object = (Element) result.getElementsByTagName("object").item(0);
                if (object.getElementsByTagName("location").getLength() > 0) {
                    Element location = (Element) object
                        .getElementsByTagName("location").item(0);
                    if (location.getElementsByTagName("city").getLength() > 0) {
                        this.beginCity = ((Element) location.getElementsByTagName("city").item(0))
                            .getTextContent();
                    }
                    if (location.getElementsByTagName("city_s").getLength() > 0) {
                        this.beginCity_s = ((Element) location.getElementsByTagName("city_s").item(0))
                            .getTextContent();
                    }
                }
                if (object.getElementsByTagName("name").getLength() > 0) {
                    this.beginName = ((Element) object.getElementsByTagName("name").item(0))
                        .getTextContent();
                }
            }
            // A second object element, if present, supplies the destination. With only one object,
            // the destination fields stay "".
            if (result.getElementsByTagName("object").getLength() > 1) {
                Element object = (Element) result.getElementsByTagName("object").item(1);
                if (object.getElementsByTagName("location").getLength() > 0) {
                    Element location = (Element) object
                        .getElementsByTagName("location").item(0);
                    if (location.getElementsByTagName("city").getLength() > 0) {
                        this.destinationCity = ((Element) location.getElementsByTagName("city").item(0))
                            .getTextContent();
                    }
                    if (location.getElementsByTagName("city_s").getLength() > 0) {
                        this.destinationCity_s = ((Element) location.getElementsByTagName("city_s").item(0))
                            .getTextContent();
                    }
                }
                if (object.getElementsByTagName("name").getLength() > 0) {
                    this.destinationName = ((Element) object.getElementsByTagName("name").item(0))
                        .getTextContent();
                }
            }

            MyLog.logD(TAG,
                "op=" + this.operation + " begin=" + this.beginCity + " begin_s="
                    + this.beginCity_s + " beginName=" + this.beginName + " destCity="
                    + this.destinationCity + " dest_s=" + this.destinationCity_s
                    + " destName=" + this.destinationName);

            // findPath runs inside the try, so an exception raised while sending the intent or the
            // feedback also makes onbegin return false.
            findPath();

        } catch (Exception e) {
            return false;
        }

        return true;
    }
}
