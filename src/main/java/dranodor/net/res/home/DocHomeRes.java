/*
 * Holds the doctor home-page response, which Jackson fills from the server: hospital, news, ad,
 * article, doctor, department and knowledge lists, several counts kept as strings, and four module
 * configs that arrive as raw JSON strings. The getNj, getTj, getZh and getSz getters parse those
 * strings into DocAction objects on demand. getCOnsultPrice turns deptPrice into a code and label
 * pair for the quick-consult entry, and caches the price list when there is more than one price.
 * MDocFunsActivity reads a cached instance of this class and feeds the four parsed actions to its
 * tab pager.
 */
package dranodor.net.res.home;

import android.text.TextUtils;

import com.common.json.JsonUtil;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.library.baseui.utils.text.ColorTextUtil;
import com.library.baseui.utils.number.NumberUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import modulebase.util.other.CacheUtil;
import modulebase.net.res.SysAdSetting;
import modulebase.net.res.dept.DeptBriefRes;
import modulebase.net.res.doc.DocRes;
import modulebase.net.res.hos.SysHosVo;

import dranodor.net.res.article.DocArticleRes;
import dranodor.net.res.dynamic.DynamicRes;
import dranodor.net.res.know.DocKnowPlateRes;
import dranodor.net.res.know.DocKnowRes;

/**
 * ignoreUnknown makes server fields that have no matching field here get dropped instead of
 * failing the whole parse.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DocHomeRes implements Serializable {

    //医院列表
    public List<SysHosVo> hosList;

    //资讯
    public List<DocNews> newsList;

    //稍后回复条数
    public String countMessageBox;

    //用于消息和线下订单统计对象
    public String countOutpatient;

    // 未读消息数
    public String countUnReadMessage;

    //是否显示稍后回复红点和数目 true 显示
    public boolean showConsultRemindStatus;

    //广告
    public List<SysAdSetting> adsettings;

    //科室最低收费
    public List<String> deptPrice;


    //求助科普文章
    public List<DocArticleRes> articleList;

    // 名医推荐
    public List<DocRes> docFamousList;
    public List<DocRes> docRecommendList;

    //近期热门科室
    public List<DeptBriefRes> sysHotStdDeptVOList;

    //动态(学术)
    public List<DynamicRes> sysDynamicList;

    //服务的医院
    public SysHosVo serveSysHos;


    //---------------------
    // 以下是取json

    //健康筛查json
    public String healthcheck;
    //内镜json
    public String endoscope;
    //智会json
    public String smart;
    //生殖json
    public String reproductive;

    //最近浏览知识库
    public List<DocKnowRes> knowledge;

    //未读问诊消息数量
    public String noReadCConsultMessage;//用于消息功能统计

    public String noReadOutpatientMessage;

    //轮播图
    public List<DocKnowPlateRes> knowledgeModuleList;

    //推荐医院
    public List<SysHosVo> recommendHosList;


    // -------------------------

    @JsonIgnoreProperties
    public DocAction getNj() {
        // A null or empty string returns null without parsing, so callers get null when the
        // endoscope module is absent.
        if (TextUtils.isEmpty(endoscope)) return null;
        // The string is parsed again on every call and the result is not kept on the object.
        DocAction docAction = JsonUtil.fromJson(endoscope, DocAction.class);
        return docAction;
    }

    @JsonIgnoreProperties
    public DocAction getTj() {
        // Same pattern as getNj but over healthcheck: null for an empty string, otherwise a fresh
        // parse on each call.
        if (TextUtils.isEmpty(healthcheck)) return null;
        DocAction docAction = JsonUtil.fromJson(healthcheck, DocAction.class);
        return docAction;
    }

    @JsonIgnoreProperties
    public DocAction getZh() {
        // Parses smart on each call and returns null when it is empty.
        if (TextUtils.isEmpty(smart)) return null;
        DocAction docAction = JsonUtil.fromJson(smart, DocAction.class);
        return docAction;
    }

    @JsonIgnoreProperties
    public DocAction getSz() {
        // Parses reproductive on each call and returns null when it is empty.
        if (TextUtils.isEmpty(reproductive)) return null;
        DocAction docAction = JsonUtil.fromJson(reproductive, DocAction.class);
        return docAction;
    }

    @JsonIgnoreProperties
    public String[] getCOnsultPrice() {
        // Slot 0 is a "kind&value" code and slot 1 is the label shown to the user.
        String[] price = new String[2];
        // A local reference is used so the empty-list fallback below never writes back into the
        // field.
        List<String> deptPrice = this.deptPrice;
        if (null == deptPrice || deptPrice.size() == 0) {
            // A missing or empty list is treated as the single price "0", which takes the free
            // branch.
            deptPrice = new ArrayList<>();
            deptPrice.add("0");
        }
        String minPrice = deptPrice.get(0);
        // A first entry that cannot be parsed becomes 0, so it is also shown as free.
        double price1 = NumberUtil.parseDouble(minPrice, 0);
        // Example: deptPrice ["0"] gives price1 0, so the result is "1&0" with the free label.
        if ((deptPrice.size() == 1) && price1 == 0) {
            price[0] = "1&0";
            price[1] = "快速咨询 免费";
        }
        // Example: deptPrice ["500"] gives "2&500" and a label built from formatPrice(5.0), since
        // the value is divided by 100. A single negative value matches neither branch, and both
        // slots stay null.
        if ((deptPrice.size() == 1) && price1 > 0) {
            price[0] = "2&" + minPrice;
            price[1] = "快速咨询 " + ColorTextUtil.formatPrice(price1 / 100d);
        }
        // With two or more entries the first value is not used for display, and the code is the
        // fixed "3&-1".
        if (deptPrice.size() > 1) {
            price[0] = "3&-1";//多价格
            price[1] = "快速咨询 自愿付费";
            // The cache is written only in the multi-price case, and it is written again on every
            // call to this getter.
            CacheUtil.saveObject(deptPrice.toArray(new String[deptPrice.size()]), CacheUtil.KEY_DEPT_PRICE);
        }
        return price;
    }
}
