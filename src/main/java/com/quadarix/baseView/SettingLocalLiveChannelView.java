/*
 * Shows two side-by-side lists, provinces and the cities of one province, and moves D-pad focus
 * between them through focusState (0 for the province list, 1 for the city list). loadOrRequest
 * either asks DataManager for city data through channelLoadCallback or, when provinceData already
 * has entries, calls updateChannels. updateChannels works out both list positions from the saved
 * live-channel city code and rebuilds both adapters. Keys reach the lists only after isShown is
 * set, and never on release; up and down go to the focused list, while left and right move between
 * the lists or hand the key back to the parent.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.quadarix.adapter.ScrollTextAdapter;
import com.quadarix.helper.AppSettings;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.StateCallback;
import com.quadarix.model.PreferenceEntry;
import com.quadarix.model.UpdateFile;
import com.dralavan.moa.R;

import java.util.ArrayList;

//本地直播频道设置界面（省份列表 + 城市列表）
public class SettingLocalLiveChannelView extends AbsoluteLayout
{
    //省份列表
    private LocalLiveChannelListView provinceList;
    //城市列表
    LocalLiveChannelListView cityList;
    /**
     * The three arrow lists are filled in initViews in province, city, district order, so
     * updateChannels uses index 0 for the province list and index 1 for the city list.
     */
    ArrayList upArrows;
    ArrayList downArrows;
    ArrayList rightArrows;
    private ImageView provinceFocusImage;
    ImageView cityFocusImage;
    private ImageView districtFocusImage;
    private Context context;
    DataManager channelManager;
    AppSettings preferences;
    private ScrollTextAdapter provinceAdapter;
    ScrollTextAdapter cityAdapter;
    ArrayList provinceData;
    ArrayList cityData;
    //省份索引
    int provinceIndex;
    //城市索引
    int cityIndex;
    //是否焦点在本页面
    private boolean focused;
    /**
     * Stays -1 until initViews sets it to 0; afterwards 0 means the province list has key focus
     * and 1 means the city list has it, and no other value is ever assigned.
     */
    private int focusState;
    /**
     * The saved code's first two characters pick the province key and its first four pick the city
     * entry, e.g. "1203" gives province key "12" and city match "1203".
     */
    String currentCode;
    /**
     * Starts true and is cleared by onUpKey or onDownKey whenever the focused list is not already
     * at its edge in that direction; nothing in this class sets it back to true.
     */
    boolean focusOk;
    /**
     * Gates dispatchKeyEvent; only loadOrRequest sets it, right after updateChannels has run.
     */
    boolean isShown;
    /**
     * Every constructor creates the three listeners with a reference to this view before
     * initViews, so they exist before any list is configured.
     */
    StringItemCallback channelViewListener;
    //列表更新监听器
    IndexCallback channelUpdateListener;
    //获取频道 数据回调接口
    StateCallback channelLoadCallback;
    
    /**
     * All three constructors reset the same fields and end with initViews, which must run last
     * because it fills the arrow lists created just above and sets focusState to 0.
     */
    public SettingLocalLiveChannelView(Context context)
    {
        super(context);
        this.channelViewListener = new LiveChannelCityListener(this);
        this.channelLoadCallback = new LiveChannelLoadListener(this);
        this.channelUpdateListener = new LiveChannelSelectListener(this);
        isShown = false;
        focusOk = true;
        focused = false;
        currentCode = null;
        preferences = null;
        channelManager = null;
        provinceData = new ArrayList();
        cityData = new ArrayList();
        focusState = -1;
        upArrows = new ArrayList();
        downArrows = new ArrayList();
        rightArrows = new ArrayList();
        this.context = null;
        initViews();
    }
    
    public SettingLocalLiveChannelView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.channelViewListener = new LiveChannelCityListener(this);
        this.channelLoadCallback = new LiveChannelLoadListener(this);
        this.channelUpdateListener = new LiveChannelSelectListener(this);
        isShown = false;
        focusOk = true;
        focused = false;
        currentCode = null;
        preferences = null;
        channelManager = null;
        provinceData = new ArrayList();
        cityData = new ArrayList();
        focusState = -1;
        upArrows = new ArrayList();
        downArrows = new ArrayList();
        rightArrows = new ArrayList();
        this.context = null;
        initViews();
    }
    
    public SettingLocalLiveChannelView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.channelViewListener = new LiveChannelCityListener(this);
        this.channelLoadCallback = new LiveChannelLoadListener(this);
        this.channelUpdateListener = new LiveChannelSelectListener(this);
        isShown = false;
        focusOk = true;
        focused = false;
        currentCode = null;
        preferences = null;
        channelManager = null;
        provinceData = new ArrayList();
        cityData = new ArrayList();
        focusState = -1;
        upArrows = new ArrayList();
        downArrows = new ArrayList();
        rightArrows = new ArrayList();
        this.context = null;
        initViews();
    }
    
    /**
     * Linear search over PreferenceEntry items by key that returns 0 when nothing matches or the
     * list is empty, so an unknown province falls back to the first row; e.g. keys "11", "12",
     * "13" searched for "12" give 1.
     */
    final int indexOfProvince(ArrayList list, String strContains)
    {
        for(int i = 0; i < list.size(); i++)
            if(((PreferenceEntry)list.get(i)).key.equals(strContains))
                return i;
        return 0;
    }
    
    /**
     * Same search over UpdateFile items, comparing url with the four-character city code; a code
     * that is not found also yields 0, the first city.
     */
    final int indexOfCity(ArrayList list, String strContains)
    {
        for(int i = 0; i < list.size(); i++)
            if(((UpdateFile)list.get(i)).url.equals(strContains))
                return i;
        return 0;
    }
    
    /**
     * In the province list focus leaves this view: the list is unfocused, focused becomes false
     * and false is returned so the parent handles the key. In the city list the key is always
     * consumed, but focus moves back only when provinceData has items.
     */
    private boolean onLeftKey(KeyEvent event)
    {
        boolean ret = false;
        switch(focusState)
        {
            case 0:
                provinceList.setFocus(false);
                focused = false;
                break;

            case 1:
                ret = true;
                if(cityData != null && !cityData.isEmpty())
                    cityList.setFocus(false);
                if(provinceData != null && !provinceData.isEmpty())
                {
                    provinceList.setFocus(true);
                    focusState--;
                }
                break;
        }
        return ret;
    }
    
    /**
     * From the province list focusState becomes 1 even when a list is empty, yet the visible focus
     * moves only when both lists have items. From the city list false is returned so the parent
     * can take the key.
     */
    private boolean onRightKey(KeyEvent event)
    {
        boolean ret = true;
        switch(focusState)
        {
            case 0:
                focusState++;
                if(provinceData != null && !provinceData.isEmpty())
                {
                    if(cityData != null && !cityData.isEmpty())
                    {
                        provinceList.setFocus(false);
                        cityList.setFocus(true);
                    }
                }
                break;

            default:
            case 1:
                ret = false;
                break;
        }
        return ret;
    }
    
    /**
     * focusOk is cleared before the key reaches the list, so it records whether the list was
     * already at its top before this press. The key is reported as handled even at the first item.
     */
    private boolean onUpKey(KeyEvent event)
    {
        switch(focusState)
        {
            case 0:
                if(!provinceList.isFirstItem())
                    focusOk = false;
                provinceList.setUpdateListData(channelUpdateListener);
                provinceList.dispatchKeyEvent(event);
                break;

            case 1:
                if(!cityList.isFirstItem())
                    focusOk = false;
                cityList.dispatchKeyEvent(event);
                break;
        }
        return true;
    }
    
    /**
     * Mirror of onUpKey for the bottom edge; the key is consumed even at the last item.
     */
    private boolean onDownKey(KeyEvent event)
    {
        switch(focusState)
        {
            case 0:
                if(!provinceList.isLastItem())
                    focusOk = false;
                provinceList.setUpdateListData(channelUpdateListener);
                provinceList.dispatchKeyEvent(event);
                break;

            case 1:
                if(!cityList.isLastItem())
                    focusOk = false;
                cityList.dispatchKeyEvent(event);
                break;
        }
        return true;
    }
    
    /**
     * Confirm goes only to the city list; with focus in the province list it returns false.
     */
    private boolean onCenterKey(KeyEvent event)
    {
        boolean ret = true;
        switch(focusState)
        {
            case 1:
                cityList.dispatchKeyEvent(event);
                break;

            default:
                ret = false;
                break;
        }
        return ret;
    }
    
    private void initViews()
    {
        // The constructors set context to null, so it must be reloaded from getContext before the
        // layout is inflated into this view.
        context = getContext();
        channelManager = DataManager.getInstance();
        preferences = AppSettings.getInstance(); 
        View localView = LayoutInflater.from(context).inflate(R.layout.paul_setting_local_live_channel_layout, this, true);
        provinceList = (LocalLiveChannelListView)localView.findViewById(R.id.weather_province);
        cityList = (LocalLiveChannelListView)localView.findViewById(R.id.weather_city);
        provinceList.setOffsets(27, 66, 63);
        cityList.setOffsets(27, 71, 63);
        upArrows.add((ImageView)localView.findViewById(R.id.weather_province_up));
        upArrows.add((ImageView)localView.findViewById(R.id.weather_city_up));
        upArrows.add((ImageView)localView.findViewById(R.id.weather_district_up));
        downArrows.add((ImageView)localView.findViewById(R.id.weather_province_down));
        downArrows.add((ImageView)localView.findViewById(R.id.weather_city_down));
        downArrows.add((ImageView)localView.findViewById(R.id.weather_district_down));
        provinceFocusImage = (ImageView)localView.findViewById(R.id.local_live_channel_province_focused);
        cityFocusImage = (ImageView)localView.findViewById(R.id.weather_city_focused);
        districtFocusImage = (ImageView)localView.findViewById(R.id.weather_district_focused);
        rightArrows.add((ImageView)localView.findViewById(R.id.weather_province_right));
        rightArrows.add((ImageView)localView.findViewById(R.id.weather_city_right));
        rightArrows.add((ImageView)localView.findViewById(R.id.weather_city_right));
        focusState = 0;
        provinceIndex = 0;
        cityIndex = 0;
    }
    
    private void resetState()
    {
        focusState = 0;
        provinceIndex = 0;
        cityIndex = 0;
    }
    
    /**
     * Both indexes are reset first, so a saved code that no longer matches falls back to row 0
     * through the index helpers.
     */
    public void updateChannels()
    {
        resetState();
        currentCode = preferences.getLiveChannelCityCode();
        // A missing or empty saved code is replaced by a fixed default and written back, so later
        // reads return the same code.
        if(currentCode == null || currentCode.length() < 1)
        {
            currentCode = "0201";
            preferences.setLiveChannelCityCode(currentCode);
        }
        if(!"".equals(currentCode))
        {
            // Cities are fetched for the province prefix before the indexes are computed; the
            // province index is looked up only when provinceData is non-empty and otherwise stays
            // 0.
            cityData = channelManager.getCities(currentCode.substring(0, 2));
            if(provinceData != null && !provinceData.isEmpty())
                provinceIndex = indexOfProvince(provinceData, currentCode.substring(0, 2));
            if(cityData != null && !cityData.isEmpty())
                cityIndex = indexOfCity(cityData, currentCode.substring(0, 4));
        } else
        {
            cityData = channelManager.getCities(((PreferenceEntry)provinceData.get(0)).key);
        }
        cityList.setSectionIndex(1);
        // Each list gets a new adapter at its computed index and is left unfocused, so setFocus
        // must be called afterwards to show focus again; an empty data list leaves that list's
        // earlier adapter in place.
        if(provinceData != null && !provinceData.isEmpty())
        {
            provinceList.setViews(provinceFocusImage, (View)upArrows.get(0), (View)downArrows.get(0), (View)rightArrows.get(0));
            provinceAdapter = new ScrollTextAdapter(getContext(),provinceData, 0);
            provinceAdapter.setTextSize(26);
            provinceList.setAdapter(provinceAdapter, provinceIndex, 0);
            provinceList.setFocus(false);
        }
        if(cityData != null && !cityData.isEmpty())
        {
            cityList.setViews(cityFocusImage, (View)upArrows.get(1), (View)downArrows.get(1), (View)rightArrows.get(1));
            cityAdapter = new ScrollTextAdapter(getContext(),cityData, 1);
            cityAdapter.setTextSize(26);
            cityList.setAdapter(cityAdapter, cityIndex, 1);
            cityList.setFocus(false);
            // The city list also receives the full city data and the current code once its adapter
            // is set.
            cityList.setLocalChannels(cityData, currentCode);
        }
    }
    
    /**
     * With no province data only a request is made and isShown stays false, so keys are not routed
     * until a later call finds data.
     */
    public void loadOrRequest()
    {
        if(provinceData.size() == 0)
            channelManager.requestCityData(channelLoadCallback);
        else
        {
            updateChannels();
            isShown = true;
        }
    }
    
    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        // Only non-release events are handled, and only once the view is shown; every other event,
        // including every key release, returns true and so is consumed without reaching the lists.
        // Keys other than the five D-pad keys return false.
        boolean ret = true;
        if(isShown && event.getAction() != KeyEvent.ACTION_UP)
        {
            switch(event.getKeyCode())
            {
            case KeyEvent.KEYCODE_DPAD_UP:
                ret = onUpKey(event);
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                ret = onDownKey(event);
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                ret = onLeftKey(event);
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                ret = onRightKey(event);
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
                ret = onCenterKey(event);
                break;
            default:
                ret =false;
                break;
            }
        } 
        return ret;
    }
    
    public boolean getFocus()
    {
        return focused;
    }
    
    /**
     * True once provinceData holds at least one entry.
     */
    public boolean getIsDataReady()
    {
        return provinceData.size() > 0;
    }
    
    /**
     * Gaining focus always highlights the province list and clears the city list, but focusState
     * keeps its current value; losing focus clears both lists.
     */
    public void setFocus(boolean focus)
    {
        focused = focus;
        if(focus)
        {
            provinceList.setFocus(true);
            cityList.setFocus(false);
            
        } else
        {
            provinceList.setFocus(false);
            cityList.setFocus(false);
        }
    }
    
}
