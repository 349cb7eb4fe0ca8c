/*
 * Shows a list of local service providers for one category. The category is chosen by a number
 * that arrives as the string extra "Index". The first time each shared category list in
 * YellowPageDate is empty, it is filled with hard-coded entries. The chosen list is then bound to
 * a ListView through YellowPageAdapter. onCreate parses the index and runs initDate before
 * initView, so the adapter is built over a list that is already filled. The activity is also
 * handed to the adapter as its YelloPageCall, so call() opens the dialer. Tapping a row opens
 * YellowPageInfoActivity, and the back image finishes the screen.
 */
package com.hm.thepanda.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.hm.thepanda.Date.YellowPageDate;
import com.hm.thepanda.R;
import com.hm.thepanda.adapter.YellowPageAdapter;

import java.util.HashMap;

/**
 * 黄页
 */
public class YellowPageActivity extends Activity implements
        View.OnClickListener, YellowPageAdapter.YelloPageCall,
        AdapterView.OnItemClickListener {
    /**
     * Used only to log the parsed category index in initView.
     */
    private static final String TAG = YellowPageActivity.class.getName();
    private ImageView mBackImageView;
    private ListView mYellowPageListView;
    private YellowPageAdapter mYellowPageAdapter;
    /**
     * Scratch map that initDate fills one entry at a time. Each list keeps a reference to the map
     * it was given, so a new HashMap must be assigned after every add; refilling the same instance
     * would overwrite the entry already stored.
     */
    private HashMap<String, String> mHashMap;
    /**
     * Category number taken from the launching intent. Values 0 to 11 select a list in initView,
     * and the same number is passed on to the detail screen as extra "aaa".
     */
    private int Index;

    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            int index = msg.what;
            switch (index) {
            default:
                break;
            }
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up bmfw_back and listView_BM, or
        // findViewById returns null.
        setContentView(R.layout.f3_yellowpage);

        // The extra is a String, not an int. Integer.parseInt throws NumberFormatException when
        // the extra is missing or not numeric, which ends onCreate. For example, "3" becomes 3,
        // which selects mBanjiaList.
        Index = Integer.parseInt(getIntent().getStringExtra("Index"));

        // initDate must come first: the adapter receives the list object itself, so an empty list
        // at that moment would show no rows until something refreshes it.
        initDate();
        initView();
    }

    /**
     * 初始化控件与条目点击事件监听(list)
     */
    private void initView() {
        mBackImageView = (ImageView) findViewById(R.id.bmfw_back);
        mBackImageView.setOnClickListener(this);
        Log.e(TAG, ""+ Index);
        mYellowPageListView = (ListView) findViewById(R.id.listView_BM);
        mYellowPageListView.setOnItemClickListener(this);
        // Maps the index to one category list: 0 to mjiazhengList, 1 to mBaojieList, and so on up
        // to 11 to mZucheList. Any other value hits default, which leaves mYellowPageAdapter as it
        // was (null on a fresh instance).
        switch (Index) {
        case 0:
            // The activity is passed twice: once as the context and once as the YelloPageCall
            // whose call(tel) the adapter can invoke.
            mYellowPageAdapter = new YellowPageAdapter(this,
                    YellowPageActivity.this,
                    YellowPageDate.mjiazhengList);
            break;
        case 1:
            mYellowPageAdapter = new YellowPageAdapter(this,
                    YellowPageActivity.this,
                    YellowPageDate.mBaojieList);
            break;
        case 2:
            mYellowPageAdapter = new YellowPageAdapter(this,
                    YellowPageActivity.this,
                    YellowPageDate.mXiyiList);
            break;
        case 3:
            mYellowPageAdapter = new YellowPageAdapter(this,
                    YellowPageActivity.this,
                    YellowPageDate.mBanjiaList);
            break;
        case 4:
            mYellowPageAdapter = new YellowPageAdapter(this,
                    YellowPageActivity.this,
                    YellowPageDate.mShuiList);
            break;
        case 5:
            mYellowPageAdapter = new YellowPageAdapter(this,
                    YellowPageActivity.this,
                    YellowPageDate.mGuandaoList);
            break;
        case 6:
            mYellowPageAdapter = new YellowPageAdapter(this,
                    YellowPageActivity.this,
                    YellowPageDate.mKongtiaoList);
            break;
        case 7:
            mYellowPageAdapter = new YellowPageAdapter(this,
                    YellowPageActivity.this,
                    YellowPageDate.mJiadianList);
            break;
        case 8:
            mYellowPageAdapter = new YellowPageAdapter(this,
                    YellowPageActivity.this,
                    YellowPageDate.mDiannaoList);
            break;
        case 9:
            mYellowPageAdapter = new YellowPageAdapter(this,
                    YellowPageActivity.this,
                    YellowPageDate.mJiajuList);
            break;
        case 10:
            mYellowPageAdapter = new YellowPageAdapter(this,
                    YellowPageActivity.this,
                    YellowPageDate.mFangwuList);
            break;
        case 11:
            mYellowPageAdapter = new YellowPageAdapter(this,
                    YellowPageActivity.this,
                    YellowPageDate.mZucheList);
            break;

        default:
            break;
        }
        // Runs after the switch whatever the index, so an out-of-range index still reaches
        // setAdapter with whatever the field holds.
        mYellowPageListView.setAdapter(mYellowPageAdapter);
    }

    @Override
    public void onClick(View v) {
        // Only the back image is handled here. Row taps come through onItemClick instead, because
        // the list registers this activity as its item listener.
        switch (v.getId()) {
        case R.id.bmfw_back:
            finish();
            break;

        default:
            break;
        }
    }

    /**
     * Seeds each category list only while it is empty. The lists are static fields of
     * YellowPageDate, so they live as long as the process. Opening this screen again, even for a
     * different index, does not add the same entries twice, and every category is filled even
     * though only one is shown. Each entry is a map with the keys name, tel, fwqy, address and
     * fuwu.
     */
    private void initDate() {
        // Gives the first block a fresh map. Each later block starts with the fresh map left by
        // whichever block ran before it.
        mHashMap = new HashMap<String, String>();

        // Filled with three entries. Each one is a separate map, created after the previous add.
        if (YellowPageDate.mjiazhengList.size() == 0) {
            mHashMap.put("name", "石家庄真诚家政服务有限公司");
            mHashMap.put("tel", "15232123028");
            mHashMap.put("fwqy", "桥东 新华 开发区 桥西 裕华 长安");
            mHashMap.put("address", "新石中路和维明街交叉口东150米路北2楼");
            mHashMap.put("fuwu", "保姆、月嫂、育婴师、催乳师、钟点工、陪护、保洁");
            YellowPageDate.mjiazhengList.add(mHashMap);

            mHashMap = new HashMap<String, String>();
            mHashMap.put("name", "君诚家政服务公司");
            mHashMap.put("tel", "15931188282");
            mHashMap.put("fwqy", "桥西 桥东 裕华 长安 新华 井陉矿区 开发区 栾城");
            mHashMap.put("address", "石家庄市桥西区维明大街与新石中路交口西行200米路北");
            mHashMap.put("fuwu", "保姆、钟点工、小时工、医院护工、保洁等");
            YellowPageDate.mjiazhengList.add(mHashMap);

            mHashMap = new HashMap<String, String>();
            mHashMap.put("name", "石家庄永兴家政服务中心");
            mHashMap.put("tel", "13126147809");
            mHashMap.put("fwqy", "裕华 长安 新华 开发区 桥西 桥东");
            mHashMap.put("address", "裕华东二环与槐中路交口东行100米东明家具城后邻蓝溪谷1号楼3单元1801室");
            mHashMap.put("fuwu", "家政服务、保姆、月嫂、育婴师、钟点工、护工等");
            YellowPageDate.mjiazhengList.add(mHashMap);

            // Prepares an unshared map for the next block, so the last map added here stays
            // unchanged.
            mHashMap = new HashMap<String, String>();
        }
        // If the previous block was skipped because its list was already full, this block still
        // starts with an empty map. Either the one from the start of initDate or the one left by
        // the last block that ran is unused.
        if (YellowPageDate.mBaojieList.size() == 0) {
            mHashMap.put("name", "中旺保洁");
            mHashMap.put("tel", "13731072617");
            mHashMap.put("fwqy", "桥西 长安");
            mHashMap.put("address", "裕华 桥西 新华 正定 翼城等石家庄市各个城区均设有分部");
            mHashMap.put("fuwu", "专业家庭保洁、开荒保洁、瓷砖美缝、门面办公楼保洁等");
            YellowPageDate.mBaojieList.add(mHashMap);

            mHashMap = new HashMap<String, String>();
            mHashMap.put("name", "石家庄好运来家政保洁");
            mHashMap.put("tel", "15003219887");
            mHashMap.put("fwqy", "桥东 棉六 ");
            mHashMap.put("address", "石家庄新华区柳辛庄");
            mHashMap.put("fuwu", "新居开荒、家庭保洁、美缝、油烟机清洗等");
            YellowPageDate.mBaojieList.add(mHashMap);

            mHashMap = new HashMap<String, String>();
        }
        if (YellowPageDate.mXiyiList.size() == 0) {
            mHashMap.put("name", "石家庄朵朵皮具护理服务有限公司");
            mHashMap.put("tel", "13730103337");
            mHashMap.put("fwqy", "石家庄");
            mHashMap.put("address", "石家庄桥西区友谊南大街51号");
            mHashMap.put("fuwu", "高档皮衣 皮包 皮草 清洗保养 维修 翻新等");
            YellowPageDate.mXiyiList.add(mHashMap);

            mHashMap = new HashMap<String, String>();
            mHashMap.put("name", "石家庄洗衣人家");
            mHashMap.put("tel", "15690311824");
            mHashMap.put("fwqy", "石家庄");
            mHashMap.put("address", "石家庄裕华区万达步行街");
            mHashMap.put("fuwu", "清洗各类服装 家纺 地毯");
            YellowPageDate.mXiyiList.add(mHashMap);

            mHashMap = new HashMap<String, String>();
        }
        if (YellowPageDate.mBanjiaList.size() == 0) {
            mHashMap.put("name", "顺发搬家服务");
            // Some tel values keep an area-code hyphen. call() prefixes whatever string it
            // receives with "tel:" unchanged, giving "tel:0311-80822227" here.
            mHashMap.put("tel", "0311-80822227");
            mHashMap.put("fwqy", "桥西 桥东 裕华 长安 井陉矿区 开发区 栾城 藁城 鹿泉 ");
            mHashMap.put("address", "石家庄桥西槐安路与南长街桥东翟营大街槐安路");
            mHashMap.put("fuwu", "个人搬家、公司搬家、拆装家具、空调移机、物品打包、长短途搬家货运等服务");
            YellowPageDate.mBanjiaList.add(mHashMap);

            mHashMap = new HashMap<String, String>();
            mHashMap.put("name", "石家庄顺兴搬家");
            mHashMap.put("tel", "15003115553");
            mHashMap.put("fwqy", "桥西 桥东 裕华 长安 新华 开发区 ");
            mHashMap.put("address", "建华大街与槐北路交叉口");
            mHashMap.put("fuwu", "居民搬家、公司搬家、搬家搬厂、钢琴搬运、家具拆装、包装托运、空调移机.");
            YellowPageDate.mBanjiaList.add(mHashMap);

            mHashMap = new HashMap<String, String>();
            mHashMap.put("name", "石家庄卿卿搬家公司");
            mHashMap.put("tel", "0311-80999666");
            mHashMap.put("fwqy", "桥东 新华 长安 裕华 开发区 桥西 新石 ");
            mHashMap.put("address", "各区有分部，就近派车");
            mHashMap.put("fuwu", "公司搬迁,长短途搬家货运,居民搬家");
            YellowPageDate.mBanjiaList.add(mHashMap);

            mHashMap = new HashMap<String, String>();
        }
        if (YellowPageDate.mShuiList.size() == 0) {
            mHashMap.put("name", "石家庄思源桶装水配送");
            mHashMap.put("tel", "15028182091");
            mHashMap.put("fwqy", "长安 裕华");
            mHashMap.put("address", "石家庄裕华区鑫科国际广场A1307室");
            mHashMap.put("fuwu", "桶装水配送");
            YellowPageDate.mShuiList.add(mHashMap);

            mHashMap = new HashMap<String, String>();
            mHashMap.put("name", "珍泉华润水业");
            mHashMap.put("tel", "0311-85289509");
            mHashMap.put("fwqy", "桥西 桥东 裕华 长安 新华 栾城");
            mHashMap.put("address", "石家庄桥西维明大街新市北路交口");
            mHashMap.put("fuwu", "桶装水配送");
            YellowPageDate.mShuiList.add(mHashMap);

            mHashMap = new HashMap<String, String>();
        }
        if (YellowPageDate.mGuandaoList.size() == 0) {
            mHashMap.put("name", "石家庄嘉嘉管道疏通");
            mHashMap.put("tel", "13930112919");
            mHashMap.put("fwqy", "桥西 桥东 裕华 长安 新华 井陉矿区 正定");

            mHashMap.put("address", "石家庄新华党家庄");
            mHashMap.put("fuwu", "各类管道疏通清洗服务");
            YellowPageDate.mGuandaoList.add(mHashMap);

            mHashMap = new HashMap<String, String>();
            mHashMap.put("name", "石家庄退伍军人疏通");
            mHashMap.put("tel", "15032865300");
            mHashMap.put("fwqy", "石家庄全市均可服务");// 服务区域
            mHashMap.put("address", "石家庄中华大街和平路附近");
            mHashMap.put("fuwu", "管道疏通、快速上门、安上下水、打尿碱等");
            YellowPageDate.mGuandaoList.add(mHashMap);

            mHashMap = new HashMap<String, String>();
        }
        // Only one entry is seeded for this category, and likewise for computers, furniture,
        // housing and car rental. A list shown at index 6 therefore has one row.
        if (YellowPageDate.mKongtiaoList.size() == 0) {
            mHashMap.put("name", "石家庄友爱空调");
            mHashMap.put("tel", "18032883051");
            mHashMap.put("fwqy", "裕华 长安 青园 ");
            mHashMap.put("address", "石家庄桥西中山东路");
            mHashMap.put("fuwu", "空调维修、移机、加氟、安装维修展示柜冷库、中央空调");
            YellowPageDate.mKongtiaoList.add(mHashMap);

            mHashMap = new HashMap<String, String>();
        }
        if (YellowPageDate.mJiadianList.size() == 0) {
            mHashMap.put("name", "好家庭家电维修");
            mHashMap.put("tel", "0311-80821293");
            mHashMap.put("fwqy", "桥西 新华");
            mHashMap.put("address", "石家庄桥西维明大街");
            mHashMap.put("fuwu", "洗衣机、热水器、厨房电器等家电维修");
            YellowPageDate.mJiadianList.add(mHashMap);

            mHashMap = new HashMap<String, String>();
            mHashMap.put("name", "石家庄真诚家电维修");
            mHashMap.put("tel", "15076138150");
            mHashMap.put("fwqy", "裕华长安开发区桥东");
            mHashMap.put("address", "石家庄裕华区槐中路与煤机街交口南行50米路东(真诚家电维修)");
            mHashMap.put("fuwu", "空调、大屏幕彩电、冰箱、洗衣机、微波炉、燃气灶、电磁炉、饮水机、油烟机、热水器等维修");
            YellowPageDate.mJiadianList.add(mHashMap);

            mHashMap = new HashMap<String, String>();
        }
        if (YellowPageDate.mDiannaoList.size() == 0) {
            mHashMap.put("name", "及时雨电脑科技有限公司");
            mHashMap.put("tel", "0311-86854444");
            mHashMap.put("fwqy", "桥西 桥东 裕华 长安 新华 石家庄周边 井陉矿区 开发区");
            mHashMap.put("address", "建设大街丰收路北城国际");
            mHashMap.put("fuwu", "电脑维修");
            YellowPageDate.mDiannaoList.add(mHashMap);

            mHashMap = new HashMap<String, String>();
        }
        if (YellowPageDate.mJiajuList.size() == 0) {
            mHashMap.put("name", "石家庄天地人和家具维修");
            mHashMap.put("tel", "18931841547");
            mHashMap.put("fwqy", "桥西 桥东 裕华 长安 新华 井陉矿区 开发区 石家庄周边");
            mHashMap.put("address", "石家庄桥东建设北大街北国");
            mHashMap.put("fuwu", "各类高中低档家具维修，美容，拆装，升级，改造");
            YellowPageDate.mJiajuList.add(mHashMap);

            mHashMap = new HashMap<String, String>();
        }
        if (YellowPageDate.mFangwuList.size() == 0) {
            mHashMap.put("name", "石家庄信誉装饰");
            mHashMap.put("tel", "13333111262");
            mHashMap.put("fwqy", "全石家庄");
            mHashMap.put("address", "桥西- 振头- 槐安路西二环交口");
            mHashMap.put("fuwu", "刷、吊顶、隔断、防水、水电");
            YellowPageDate.mFangwuList.add(mHashMap);

            mHashMap = new HashMap<String, String>();
        }
        if (YellowPageDate.mZucheList.size() == 0) {
            mHashMap.put("name", "石家庄腾辉租车有限公司");
            mHashMap.put("tel", "13931187131");
            mHashMap.put("fwqy", "全石家庄");
            mHashMap.put("address", "长安-省博物馆-广安大街汇景国际3号公馆1001");
            mHashMap.put("fuwu", "租车、婚车出租、会议配车、公务用车、商务租车、学生接送、客运、陪驾、酒后代驾等");
            YellowPageDate.mZucheList.add(mHashMap);

            mHashMap = new HashMap<String, String>();
        }
    }

    /**
     * Callback invoked with an entry's tel value. For example, "15028182091" becomes the URI
     * "tel:15028182091".
     */
    @Override
    public void call(String tel) {
        Uri telUri = Uri.parse("tel:" + tel);
        // ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to
        // the user, so no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, telUri);
        startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Passes the category and the tapped row to the detail screen, both as strings built by ""
        // + concatenation. For example, index 3 and position 1 are sent as "aaa" = "3" and "bbb" =
        // "1". The receiving screen has to parse them back to numbers.
        Intent intent = new Intent();
        intent.setClass(this, YellowPageInfoActivity.class);
        intent.putExtra("aaa", "" + Index);
        intent.putExtra("bbb", "" + position);
        startActivity(intent);
    }
}
