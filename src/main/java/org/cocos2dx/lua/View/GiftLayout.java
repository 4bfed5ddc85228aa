/*
 * Shows a paged grid of gifts with two tabs, shop goods (view type 0) and bag (type 1). It lets
 * the user pick a gift and a quantity, checks the gold or diamond balance shown on screen, and
 * posts the send request over EventBus. initData must run first: it creates the quantity picker,
 * the pager adapter and the dataList that setData refills whenever a tab is shown or the bag
 * changes. A gift tapped in a grid becomes selectedGift and loads its allowed quantities into the
 * GiftPicker, whose choice comes back through OnGiftNumSelected into count. The touch handler
 * reads selectedGift, count and viewType together to build the GiftEvent.
 */
package org.cocos2dx.lua.View;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lg.wolf48.R;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lua.adapter.GiftGridAdapter;
import org.cocos2dx.lua.adapter.GiftPagerAdapter;
import org.cocos2dx.lua.model.GiftEvent;
import org.cocos2dx.lua.model.MsgEvent;
import org.cocos2dx.lua.model.TXBagNum;
import org.cocos2dx.lua.model.TXGiftData;
import org.cocos2dx.lua.model.TXGiftGroup;
import org.cocos2dx.lua.utils.ConstantApp;
import org.cocos2dx.lua.utils.ResUtil;
import org.cocos2dx.lua.utils.Utils;
import org.greenrobot.eventbus.EventBus;

public class GiftLayout extends LinearLayout implements GiftPicker.OnGiftNumPickerListener {

    private View rootView;

    private Button giftDetailBtn;
    private Button giftBagBtn;

    private ImageView giftAddIv;

    private ImageView iv_gift_baoshi;
    private ImageView iv_gift_jinbi;
    private TextView tv_gift_baoshi_num;
    private TextView tv_gift_jinbi_num;
    private ViewPager mGiftViewPager;
    private GiftPagerAdapter mAdapter;

    private GiftPicker mGiftPicker;
    private TextView tv_gift_num;
    private LinearLayout ll_gift_picker;
    private Button btn_gift_send;

    private LinearLayout pointLinear;
    private WarnDialog warnDialog;
    /**
     * Index of the page the pager last reported as selected; setData highlights the dot at this
     * index, and onPageSelected uses it to find the page being left.
     */
    private int pageIndex;
    /**
     * Gifts of the tab now shown, refilled in place by setData; it is null until initData runs,
     * which is why the getters check for null.
     */
    private List<TXGiftData> dataList;
    /**
     * Gift the user last tapped, or null. It is cleared on a page change, a tab change and a touch
     * on the empty gift_space area, and a send needs it.
     */
    private TXGiftData selectedGift;
    /**
     * Quantity to send; it starts at 1 in initData and then follows the tapped gift's first
     * multiple or the picker's choice.
     */
    private int count;
    /**
     * Last group passed to setData(TXGiftGroup); the tab buttons and updateGiftBag take their
     * goods and bag lists from it and skip reloading while it is null.
     */
    private TXGiftGroup txGiftGroup;

    /**
     * One GridView per page, in page order, rebuilt by setData and indexed by pageIndex.
     */
    private List<GridView> gridList = new ArrayList<>();

    private int viewType = 0; // 0: 礼物详细， 1：礼物包裹

    /**
     * Each constructor only builds the view hierarchy through init; gifts appear only after
     * initData and setData.
     */
    public GiftLayout(Context context) {
        super(context);
        init();
    }

    public GiftLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GiftLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    /** 初始化 */
    private void init(){
        // With this view passed as root, the layout's children are attached here and the call
        // returns this view itself.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_gift,this);
        giftDetailBtn = (Button) rootView.findViewById(R.id.btn_gift_detail);
        giftBagBtn = (Button) rootView.findViewById(R.id.btn_gift_bag);

        giftAddIv = (ImageView) rootView.findViewById(R.id.btn_gift_add);

        iv_gift_baoshi = (ImageView) rootView.findViewById(R.id.iv_gift_baoshi);
        tv_gift_baoshi_num = (TextView) rootView.findViewById(R.id.tv_gift_baoshi_num);
        iv_gift_jinbi = (ImageView) rootView.findViewById(R.id.iv_gift_jinbi);
        tv_gift_jinbi_num = (TextView) rootView.findViewById(R.id.tv_gift_jinbi_num);
        mGiftViewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
        ll_gift_picker = (LinearLayout) rootView.findViewById(R.id.ll_gift_picker);
        btn_gift_send = (Button) rootView.findViewById(R.id.btn_gift_send);
        tv_gift_num = (TextView) rootView.findViewById(R.id.tv_gift_num);
        pointLinear = (LinearLayout) rootView.findViewById(R.id.points);

        ImageView iv_gift_bg = (ImageView) rootView.findViewById(R.id.iv_gift_bg);
        ResUtil.set_Image_View(getContext(), iv_gift_jinbi, "jinbi.png", "jinbi.png");
        ResUtil.set_Image_View(getContext(), iv_gift_baoshi, "baoshihong.png", "baoshihong.png");
        ResUtil.set_Image_View(getContext(), iv_gift_bg, "zhibo_diban.png", "zhibo_diban.png");

        // Listeners are installed last because they use the view fields found above.
        initOnCkickListener();
    }

    /** 设置监听 */
    private void initOnCkickListener(){
        // These calls go to the overload below, which installs touch listeners, not click
        // listeners, so all five views are handled in one shared onTouch switch.
        setOnClickListener((View) rootView.findViewById(R.id.gift_space));
        setOnClickListener(ll_gift_picker);
        setOnClickListener(btn_gift_send);
        setOnClickListener(giftBagBtn);
        setOnClickListener(giftDetailBtn);
        // 设置滑动监听
        mGiftViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){

            @Override
            public void onPageSelected(int position) {
                // pageIndex still holds the old page here, so the selection on the page being left
                // is reset before moving on; the size check skips this when that page no longer
                // exists, e.g. after setData produced fewer pages.
                if (pageIndex <= gridList.size() - 1) {
                    GiftGridAdapter baseAdapter = (GiftGridAdapter) gridList.get(pageIndex).getAdapter();
                    if ( selectedGift != null && baseAdapter != null ){
                        baseAdapter.restSelected(selectedGift.getID());
                        selectedGift = null;
                    }
                }
                // Only the dot at the new position gets the selected image; every other dot gets
                // the normal one.
                pageIndex = position ;
                int dotCount = pointLinear.getChildCount();
                for(int i=0;i<dotCount; i++){
                    ImageView iv = (ImageView) pointLinear.getChildAt(i);
                    if(i == position){
                        ResUtil.set_Image_View(getContext(), iv, "fanye_sel@2x.png", "fanye_sel@2x.png");
                    }else{
                        ResUtil.set_Image_View(getContext(), iv, "fanye_nor.png", "fanye_nor.png");

                    }
                }
            }
        });
    }

    /**
     * 要显示页面
     */
    public void initData(){
        // 初始化礼物选择数量弹窗数据
        mGiftPicker = new GiftPicker(getContext());
        // The picker reports the chosen row back to OnGiftNumSelected on this view.
        mGiftPicker.setOnGiftNumPickerListener(this);
        mAdapter = new GiftPagerAdapter();
        mGiftViewPager.setAdapter(mAdapter);

        // setData fills this list in place, so setData, the getters and the send handler all rely
        // on initData having run first.
        dataList = new ArrayList<>();

        // Default quantity options until a gift is tapped; count 1 matches the first of them.
        List<String> strings = new ArrayList<>();
        strings.add("1");
        strings.add("25");
        strings.add("66");
        strings.add("233");
        strings.add("666");
        strings.add("1314");

        mGiftPicker.setData(strings);
        count = 1;
    }

    /** 重置界面 */
    public void reset() {
        // Only closes the quantity popup, and only once initData has created it; the selection and
        // the list stay as they are.
        if ( mGiftPicker != null ) {
            mGiftPicker.dismiss();
        }
    }

    /** 获取当前选中的礼物*/
    public TXGiftData getSelectedGift() {
        return selectedGift;
    }

    /** 按下标获取当前列表中的礼物 */
    public TXGiftData getSelectedGift(int index) {
        // Returns null for an empty list or an index past the end: with 3 gifts, index 3 gives
        // null and index 2 gives the last gift.
        if (dataList == null || dataList.isEmpty() ) { return null; }
        if ( ( dataList.size() - 1 ) < index ) { return null; }
        return dataList.get(index);
    }


    /** 更新钻石金币数量 */
    public void updateJewelNum(String diamonds_num,String golds_num) {
        // These text views also serve as the balance store, because getJewelNum and getGoldNum
        // parse these strings back.
        tv_gift_baoshi_num.setText(diamonds_num);
        tv_gift_jinbi_num.setText(golds_num);
    }

    /** 获取钻石数量 */
    public int getJewelNum(){
        // Empty text counts as 0; text that is not a plain integer makes parseInt throw
        // NumberFormatException.
        String num = tv_gift_baoshi_num.getText().toString().trim();
        return !TextUtils.isEmpty(num) ? Integer.parseInt(num) : 0;
    }

    public int getGoldNum(){
        // Same parsing as getJewelNum, applied to the gold text.
        String num = tv_gift_jinbi_num.getText().toString().trim();
        return !TextUtils.isEmpty(num) ? Integer.parseInt(num) : 0;
    }

    /** 获取指定礼物图片url */
    public String getSelectedUrl(String giftId){
        // Linear search that returns the image URL of the first gift with an equal ID, or null
        // when none matches or the list is empty.
        if ( ( dataList == null ) || dataList.isEmpty() ) { return null; }
        for (TXGiftData txGiftData : dataList) {
            if (txGiftData.getID().equals(giftId)) {
                return txGiftData.getImageUrl();
            }
        }
        return null;
    }

    public void setData(TXGiftGroup txGiftGroup ) {
        // Keeps the group for the tab buttons and updateGiftBag, shows its two balances as text,
        // and opens on the goods list as type 0.
        this.txGiftGroup = txGiftGroup;
        updateJewelNum("" + txGiftGroup.getGift_diamonds_num(), "" + txGiftGroup.getGift_golds_num());
        setData(txGiftGroup.getGoods(), 0);
    }

    /**
     * Rebuilds every page and dot from a copy of the list in this.dataList. type is kept as
     * viewType and sent with each gift; a gift selected on the other tab is dropped.
     */
    public void setData(List<TXGiftData> dataList , int type) {
        if ( type != viewType ) { selectedGift = null; }
        this.viewType = type;
        // Dots and pages are rebuilt from scratch on each call, so no GridView or dot from the
        // previous list remains.
        pointLinear.removeAllViews();
        if ( this.dataList.size() > 0 ) {
            this.dataList.clear();
        }

        if ( gridList.size() > 0 ) {
            gridList.clear();
        }

        // The caller's list is copied element by element; the gift objects themselves are shared
        // with it.
        this.dataList.addAll(dataList);

        int pageSize = 0;
        // Ceiling division: with N gifts per page, 2N gifts give 2 pages and 2N+1 give 3, while an
        // empty list gives 0 pages and no dots.
        if ( ( this.dataList.size() % ConstantApp.item_grid_num) == 0 ){
            pageSize = ( this.dataList.size() / ConstantApp.item_grid_num );
        } else {
            pageSize = ( this.dataList.size() / ConstantApp.item_grid_num ) + 1;
        }

        for ( int i = 0 ; i < pageSize ; i ++){
            GridView gridView = new GridView(getContext()) ;
            // Each page's adapter gets the whole list, its page number i and the view type, and
            // selections from any page land in the listener below.
            GiftGridAdapter adapter = new GiftGridAdapter(getContext(), this.dataList, i);
            adapter.setViewType(type);
            adapter.setOnGiftSelectedListener(new GiftGridAdapter.OnGiftSelectedListener() {
                @Override
                public void OnGiftSelected(TXGiftData txGiftData) {
                    // Replaces the picker's options with this gift's multiples and shows the first
                    // one as the default quantity, or 1 when there are none; e.g. multiples 10 and
                    // 50 give text 10 and count 10.
                    List<String> multiples = Utils.intArrayToList(txGiftData.getMultiple());
                    mGiftPicker.setData(multiples);

                    selectedGift = txGiftData;

                    String defVal = "1";
                    if ( ( multiples != null ) && !multiples.isEmpty() ) {
                        defVal = multiples.get(0);
                    }
                    tv_gift_num.setText(defVal);
                    count = Integer.parseInt(defVal);
                }
            });
            gridView.setNumColumns(ConstantApp.number_columns);

            // The vertical grid gap also serves as the right padding of each dot.
            int gap = (int) getContext().getResources().getDimension(R.dimen.trace_spinner_padding);
            int horizontal_gap = (int) getContext().getResources().getDimension(R.dimen.gift_space);
            gridView.setVerticalSpacing(gap);
            gridView.setHorizontalSpacing(horizontal_gap);
            gridView.setAdapter(adapter);
            gridList.add(gridView);

            ImageView imageView = new ImageView(getContext());
            imageView.setPadding(0, 0, gap, 0);
            // Highlights the dot matching the stored pageIndex, which setData leaves unchanged.
            if(i == pageIndex){
                ResUtil.set_Image_View(getContext(), imageView, "fanye_sel@2x.png", "fanye_sel@2xfanye_sel@2x.png");
            }else{
                ResUtil.set_Image_View(getContext(), imageView, "fanye_nor.png", "fanye_nor.png");

            }
            pointLinear.addView(imageView);
        }

        // All pages reach the pager adapter in one call after the loop.
        mAdapter.add(gridList);
    }

    /** 背包里送出礼物后，更新背包 */
    public void updateGiftBag(TXBagNum txBagNum) {
        // Writes the new count into the bag entry at this index when the index is in range, then
        // rebuilds the grid as the bag tab (type 1). An out-of-range index still rebuilds the grid
        // unchanged, and nothing happens without a group or with an empty bag.
        int index = txBagNum.getIndex();
        if ( txGiftGroup != null ){
            List<TXGiftData> txGiftDataList = txGiftGroup.getBag();
            if ( ( txGiftDataList != null ) && !txGiftDataList.isEmpty() ) {
                int size =  txGiftDataList.size();
                if ( index < size ) {
                    TXGiftData txGiftData = txGiftDataList.get(index);
                    txGiftData.setCount(txBagNum.getCount());
                }
                setData(txGiftDataList, 1);
            }
        }
    }

    /**
     * Dispatches on the view's ID and acts on ACTION_DOWN rather than on release; returning true
     * consumes every event, so the view's own click handling is never reached.
     */
    public void setOnClickListener(View view) {
        view.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    switch (view.getId()) {
                        case R.id.gift_space:
                            selectedGift = null;
                            reset();
                            // Tapping the empty area drops the selection, closes the picker and
                            // posts MsgEvent with code 2.
                            EventBus.getDefault().post(new MsgEvent(2));
                            break;
                        case R.id.btn_gift_detail:
                            // Reloads the goods list when a group exists, then swaps both buttons'
                            // backgrounds and text colours so the detail tab looks active.
                            if ( txGiftGroup != null ) {
                                setData(txGiftGroup.getGoods(), 0);
                            }
                            giftDetailBtn.setBackgroundResource(R.drawable.yeqian);
                            giftDetailBtn.setTextColor(getContext().getResources().getColor(R.color.white));
                            giftBagBtn.setBackgroundResource(R.drawable.yeqian_wx);
                            giftBagBtn.setTextColor(getContext().getResources().getColor(R.color.gray_lite));
                            break;
                        case R.id.btn_gift_bag:
                            // Mirror of the detail case: loads the bag as type 1 and marks the bag
                            // button active.
                            if ( txGiftGroup != null ) {
                                setData(txGiftGroup.getBag(), 1);
                            }
                            giftDetailBtn.setBackgroundResource(R.drawable.yeqian_wx);
                            giftDetailBtn.setTextColor(getContext().getResources().getColor(R.color.gray_lite));
                            giftBagBtn.setBackgroundResource(R.drawable.yeqian);
                            giftBagBtn.setTextColor(getContext().getResources().getColor(R.color.white));
                            break;
                        case R.id.ll_gift_picker:
                            // Opens the quantity popup anchored to the picker row.
                            mGiftPicker.show(ll_gift_picker);
                            break;
                        case R.id.btn_gift_send:
                            // Pressed image shown on touch down; the ACTION_UP branch below puts
                            // btn_send back.
                            btn_gift_send.setBackgroundResource(R.drawable.fangqi);
                            // A send needs a non-empty list and a selected gift; otherwise it ends
                            // silently or with a toast.
                            if ( ( dataList == null ) || dataList.isEmpty() ) { break; }
                            if ( selectedGift == null ) {
                                Toast.makeText(getContext(), "请选择礼物", Toast.LENGTH_LONG).show();
                                break;
                            }

                            // With price 10 and count 66 the amount is 660, checked against gold
                            // when sell_type is 1 and against diamonds for any other value.
                            int amount = selectedGift.getPrice() * count; // 送出礼物总价
                            if ( selectedGift.getSell_type() == 1 ) {
                                if ( getGoldNum() < amount ){
                                    // The warning dialog is created once and reused for both
                                    // currencies; its listener posts MsgEvent code 13, and only
                                    // the message text changes per case.
                                    if ( warnDialog == null ) {
                                        warnDialog = new WarnDialog(getContext());
                                        warnDialog.setWarnListener(new IDialogResultListener<String>() {
                                            @Override
                                            public void onDataResult(String result) {
                                                EventBus.getDefault().post(new MsgEvent(13));
                                            }
                                        });
                                    }
                                    warnDialog.setMessage("金币不足！");
                                    // The dialog is shown only if it is not already on screen, and
                                    // the send is abandoned either way.
                                    if ( !warnDialog.isShowing()){
                                        warnDialog.show(giftDetailBtn , 1);
                                    }
                                    break;
                                }
                            } else {
                                if ( getJewelNum() < amount ){
                                    if ( warnDialog == null ) {
                                        warnDialog = new WarnDialog(getContext());
                                        warnDialog.setWarnListener(new IDialogResultListener<String>() {
                                            @Override
                                            public void onDataResult(String result) {
                                                EventBus.getDefault().post(new MsgEvent(13));
                                            }
                                        });
                                    }
                                    warnDialog.setMessage("钻石不足！");
                                    if ( !warnDialog.isShowing()){
                                        warnDialog.show(giftDetailBtn , 1);
                                    }
                                    break;
                                }
                            }

                            // The balance is enough, so the gift, quantity, tab type and the
                            // gift's own index go out in a MsgEvent with code 3; this handler does
                            // not change the shown balances.
                            GiftEvent giftEvent = new GiftEvent();
                            giftEvent.setViewType(viewType);
                            giftEvent.setTxGiftData(selectedGift);
                            giftEvent.setCount(count);
                            giftEvent.setIndex(selectedGift.getIndex());
                            EventBus.getDefault().post(new MsgEvent(3 , giftEvent));
                            break;
                    }
                }else if (event.getAction() == MotionEvent.ACTION_UP) {
                    switch (view.getId()) {
                        case R.id.btn_gift_send:
                            // Restores the normal send button image when the finger lifts.
                            btn_gift_send.setBackgroundResource(R.drawable.btn_send);
                            break;
                    }
                }
                return true;
            }
        });
    }

    @Override
    public void OnGiftNumSelected(String data) {
        // Called by GiftPicker after a row is tapped; the row text becomes the quantity, so it
        // must parse as an int.
        tv_gift_num.setText(data);
        count = Integer.parseInt(data);
    }

}
