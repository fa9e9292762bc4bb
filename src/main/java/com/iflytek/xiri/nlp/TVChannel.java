/*
 * Handles a speech understanding result whose focus is tvchannel by starting the channel service
 * in the package that TV.getAppPackage returns. onbegin finds the focused result and parses its
 * first object element into the inner Channel holder. It then sends either a channel index, when
 * only tv_id was given, or a name list and category otherwise. Channel.printf dumps the holder's
 * fields by reflection for the debug log. The context is a static field that every constructor
 * call overwrites.
 */
package com.iflytek.xiri.nlp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

import com.iflytek.xiri.NLPHandler;
import com.iflytek.xiri.inside.tv.TV;
import com.iflytek.xiri.utility.MyLog;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class TVChannel extends NLPHandler {

    public static final String TAG = TVChannel.class.getSimpleName();
    public static Context mContext = null;

    public TVChannel(Context mContext) {
        // Assigning the static field here means every TVChannel shares the most recently passed
        // context.
        TVChannel.mContext = mContext;
    }

    String info = "";

    @Override
    @SuppressLint("NewApi")
    public boolean onbegin(Document domResult) {
        MyLog.logD(TAG, "---->onbegin");
        info = "";
        NodeList resultList;
        int resultCount;
        Element result = null;
        // Starting at "" means focus.equals below cannot hit a null when no result matches.
        String focus = "";
        try {
            resultList = domResult.getElementsByTagName("result");
            resultCount = resultList.getLength();
            for (int i = 0; i < resultCount; i++) {
                result = (Element) resultList.item(i);
                // Only the exact text tvchannel in the first descendant focus of a result selects
                // it. The loop stops at the first such result.
                if ((result.getElementsByTagName("focus").getLength() > 0)
                    && "tvchannel".equals(result.getElementsByTagName("focus").item(0)
                        .getTextContent())) {
                    focus = result.getElementsByTagName("focus").item(0).getTextContent();
                    break;
                }
            }
            if (focus.equals("tvchannel")) {
                Channel channel = null;
                if (result.getElementsByTagName("object").getLength() > 0) {
                    Element object = (Element) result.getElementsByTagName("object").item(0);
                    channel = new Channel(object);
                } else {
                    // A tvchannel result with no object element counts as handled, although
                    // nothing is sent.
                    return true;
                }
                MyLog.logD(TAG, "Channel: " + channel.printf());
                // Index mode applies only when there are no names and no category. A non-empty
                // tv_id is then sent as channelIndex; if it is also "", nothing is sent but true
                // is still returned.
                if (channel.namelist == null && "".equals(channel.category)) {
                    if (channel.namelist == null && !"".equals(channel.id)) {
                        Intent intent = new Intent("com.iflytek.xiri.inside.tvchannel");
                        intent.putExtra("channelIndex", channel.id);
                        intent.putExtra("_token", getTalkid());
                        intent.setPackage(TV.getAppPackage());
                        mContext.startService(intent);
                        MyLog.logD(TAG, "start service com.iflytek.xiri.channelvalue channel id "
                            + channel.id);
                    }
                } else {
                    Intent intent = new Intent("com.iflytek.xiri.inside.tvchannel");
                    // Name mode sends the first name as channelName and the whole list as
                    // channelnameList. category is always added, as "" when only names were given.
                    if ((channel.namelist != null) && (channel.namelist.size() > 0)) {
                        intent.putExtra("channelName", channel.namelist.get(0));
                        MyLog.logD(TAG, " channel.namelist size=" + channel.namelist.size());
                        intent.putStringArrayListExtra("channelnameList", channel.namelist);
                    }
                    intent.putExtra("category", channel.category);
                    intent.putExtra("_token", getTalkid());
                    intent.setPackage(TV.getAppPackage());
                    mContext.startService(intent);
                    MyLog.logD(TAG, "start service com.iflytek.xiri.video.tv "
                        + " category： " + channel.category);
                }
                return true;

            }
        } catch (Exception e) {
            // Logs the message, or the text null when it has none, before reporting the result as
            // not handled.
            MyLog.logD(TAG, (e.getMessage() != null) ? e.getMessage() : "null");
            e.printStackTrace();
            return false;
        }

        MyLog.logD(TAG, "<----onbegin return false");
        return false;
    }

    @Override
    public void onend() {
        return;
    }

    /**
     * Parsed form of one object element. Every string field defaults to "" when its tag is
     * missing, but namelist stays null, which onbegin uses to choose index mode.
     */
    public class Channel {
        String category;
        ArrayList<String> namelist;
        String id;
        String method;
        String type;

        Channel(Element object) {
            // Only the first namelist element is read, but name is searched among all of its
            // descendants. A namelist with two name children gives a two-entry list in document
            // order; a namelist with no names leaves the field null.
            if (object.getElementsByTagName("namelist").getLength() > 0) {
                Element namelist = (Element) object.getElementsByTagName("namelist")
                    .item(0);
                if (namelist.getElementsByTagName("name").getLength() > 0) {
                    this.namelist = new ArrayList<String>();
                    NodeList hitsList = namelist.getElementsByTagName("name");
                    int hitsSize = hitsList.getLength();
                    for (int i = 0; i < hitsSize; i++) {
                        this.namelist.add(((Element) hitsList.item(i)).getTextContent());
                    }
                } else {
                    this.namelist = null;
                }
            } else {
                this.namelist = null;
            }
            if (object.getElementsByTagName("category").getLength() > 0) {
                Element category = (Element) object.getElementsByTagName("category").item(0);
                this.category = category.getTextContent();
            } else {
                this.category = "";
            }
            // The tv_id tag feeds the id field, which onbegin sends as channelIndex.
            if (object.getElementsByTagName("tv_id").getLength() > 0) {
                Element id = (Element) object.getElementsByTagName("tv_id").item(0);
                this.id = id.getTextContent();
            } else {
                this.id = "";
            }
            if (object.getElementsByTagName("method").getLength() > 0) {
                Element method = (Element) object.getElementsByTagName("method").item(0);
                this.method = method.getTextContent();
            } else {
                this.method = "";
            }
            if (object.getElementsByTagName("type").getLength() > 0) {
                Element type = (Element) object.getElementsByTagName("type").item(0);
                this.type = type.getTextContent();
            } else {
                this.type = "";
            }
        }

        /**
         * Builds a multi-line dump of every field declared on this class, read by reflection, so
         * new fields appear here without edits. The output starts with the class name, then one
         * line per field as name: value, and ends with a closing brace.
         */
        String printf() {
            StringBuilder result = new StringBuilder();
            String newLine = System.getProperty("line.separator");

            result.append(this.getClass().getName() + " Object {");
            result.append(newLine);

            // determine fields declared in this class only (no fields of
            // superclass)
            Field[] fields = this.getClass().getDeclaredFields();

            // print field names paired with their values
            for (Field field : fields) {
                result.append("  ");
                try {
                    result.append(field.getName());
                    result.append(": ");
                    // A null namelist fails the instanceof test and is printed as null by the else
                    // branch. An empty list prints nothing after its name.
                    if (field.get(this) instanceof ArrayList<?>) {
                        ArrayList<?> list = (ArrayList<?>) field.get(this);
                        if (list != null && list.size() > 0) {
                            result.append(newLine);
                            for (Object object : list) {
                                result.append("  " + object);
                                result.append(newLine);
                            }
                        }
                    } else {
                        result.append(field.get(this));
                    }
                } catch (IllegalAccessException e) {
                }

                result.append(newLine);
            }
            result.append("}");

            return result.toString();
        }
    }

}
