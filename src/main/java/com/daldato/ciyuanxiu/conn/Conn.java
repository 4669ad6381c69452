/*
 * Gathers the app's server routes as string constants on one interface, with the host given once
 * by the HttpServer annotation. Nearly every route is SRC_TWO followed by a PHP route, so that
 * prefix is the single place to move the whole route tree. Each request class shown here names one
 * of these constants in its HttpInlet annotation, so renaming or removing a constant breaks those
 * classes at compile time.
 */
package com.daldato.ciyuanxiu.conn;

import com.daldato.ciyuanxiu.base.BaseConn;
import com.fenrilio.helper.http.note.HttpServer;

/**
 * The host is given only here, so each constant below holds a path beginning with a slash and
 * never a full URL.
 */
@HttpServer("https://app-server.example")//接口域名
public interface Conn extends BaseConn {
    /**
     * Interface fields are implicitly public, static and final, and concatenating such literals
     * still gives a compile-time constant. That is what lets annotations such as HttpInlet
     * reference these paths, so replacing one with a computed value would stop those annotations
     * from compiling.
     */
    String SRC_FST = "/modelapp";
    /**
     * Prefix for every route below except HELP, which starts from its own path.
     */
    String SRC_TWO = "/second";
    /**
     * Example: SRC_TWO plus this suffix gives /second/public/index.php/index/Useradmin/album_add.
     */
    String ALBUM_SUBMIT = SRC_TWO + "/public/index.php/index/Useradmin/album_add";//专辑提交
    String ALBUM_CONTENT = SRC_TWO + "/public/index.php/index/Useradmin/album_index";//专辑内容
    String VIDEOLIST = SRC_TWO + "/public/index.php/index/modellist/videolist";//视频列表
    String VIDEO = SRC_TWO + "/public/index.php/index/modelpic/video";//视频内容
    String ALI_PAY = SRC_TWO + "/public/index.php/index/alipay/orderlist";//阿里支付
    String WXPAY = SRC_TWO + "/public/index.php/index/wxpay/wx_pay";//微信支付
    String ATTENTION = SRC_TWO + "/public/index.php/index/modelpic/guanzhu";//关注
    String BAND_MOBILE = SRC_TWO + "/public/index.php/index/user/insertMobile";//绑定手机
    String DELETE_IMG = SRC_TWO + "/public/index.php/index/pics/delete";//删除图片
    String FAQ_ = SRC_TWO + "/public/index.php/index/help/index";//常见问题
    String FAQ_SUB = SRC_TWO + "/public/index.php/index/help/create";//提交反馈

    String BIND_CARD = SRC_TWO + "/public/index.php/index/cash/account";//绑定银行卡
    String TAKE_MONEY_MAIN = SRC_TWO + "/public/index.php/index/cash/cashindex";//提现首页
    String TAKE_MONEY_INFO = SRC_TWO + "/public/index.php/index/cash/cashshow";//提现申请
    String TAKE_HIS_LIST = SRC_TWO + "/public/index.php/index/cash/cashlist";//提现记录
    String DRAWAL = SRC_TWO + "/public/index.php/index/cash/cashcommit";//提现提交
    String TAKE_PW_RESET = SRC_TWO + "/public/index.php/index/cash/changePassword";//重置提现密码
    String WAP_PAY = SRC_TWO + "/public/index.php/index/payment/wappay";//补充萌点支付
    String COLLECT = SRC_TWO + "/public/index.php/index/modelpic/shoucang";//收藏
    String TASK = SRC_TWO + "/public/index.php/index/tools/missionList";//签到任务
    String WX_LOGIN = SRC_TWO + "/public/index.php/index/user/wxLogin";//微信登录
    String QQ_LOGIN = SRC_TWO + "/public/index.php/index/user/qqLogin";//qq登录
    String ACTIVITY = SRC_TWO + "/public/index.php/index/modellist/huodonglist";//活动
    String HOME_PAGE = SRC_TWO + "/public/index.php/index/home/home";//首页
    /**
     * Unlike its neighbours, this path skips SRC_TWO and sits under /api. Its segments name a
     * register route even though the label says help centre.
     */
    String HELP = "/api/user/register";//帮助中心
    String BSNSLIST = SRC_TWO + "/public/index.php/index/Lists/business_column";//商圈栏目列表
    String BSNSAL_LIST = SRC_TWO + "/public/index.php/index/Lists/business_lists";//商圈专辑列表
    String RECMEND = SRC_TWO + "/public/index.php/index/Lists/business_mmend";//模特推荐
    String NEWEST = SRC_TWO + "/public/index.php/index/modellist/newsList";//商圈最新
    String GODNESS_LIST = SRC_TWO + "/public/index.php/index/Lists/goddess_list";//女神列表
    String HOTMODEL = SRC_TWO + "/public/index.php/index/modellist/hotlist";//热门模特
    String PHOTO = SRC_TWO + "/public/index.php/index/modellist/piclist";//图片
    String PERSONAL_INFO = SRC_TWO + "/public/index.php/index/modellist/selfCenter";//个人信息
    String VIP = SRC_TWO + "/public/index.php/index/modellist/viparea";//vip
    String VIP_PAY = SRC_TWO + "/public/index.php/index/pay/vippay";//vip支付
    /**
     * RATIO and VIP_TYPE spell the segment as Pay while VIP_PAY and MEIZUAN_PAY use pay, so each
     * route has to be copied with its exact case.
     */
    String RATIO = SRC_TWO + "/public/index.php/index/Pay/meizuan";//萌币汇率
    String VIP_TYPE = SRC_TWO + "/public/index.php/index/Pay/member";//vip类型
    String COLLECTION = SRC_TWO + "/public/index.php/index/modellist/shoucangList";//收藏夹
    String ATTENTION_LIST = SRC_TWO + "/public/index.php/index/modellist/guanzhuList";//关注列表
    String FOLLOW_MODEL = SRC_TWO+"/public/index.php/index/format/follow_model";//公用-关注/取消关注的模特信息
    /**
     * REGT_TEX below carries the same label but a different route, so the two are not
     * interchangeable.
     */
    String REGISTER_AGREEMENT = SRC_TWO + "/public/index.php/index/huodong/login";//注册协议
    String CODE = SRC_TWO + "/public/index.php/index/user/mobileCode";//发送验证码
    String REGARDS = SRC_TWO + "/public/index.php/index/user/registe";//注册
    String NORMAL_LOGIN = SRC_TWO + "/public/index.php/index/user/login";//正常登录
    String MSG_LOGIN = SRC_TWO + "/public/index.php/index/user/loginCode";//短信验证
    String CHANGE_MOBILE = SRC_TWO + "/public/index.php/index/user/changeMobile";//更改手机号
    /**
     * RESET_PW and TAKE_PW_RESET also concern password resets but point at different routes,
     * user/pass_update and cash/changePassword.
     */
    String FORGET = SRC_TWO + "/public/index.php/index/user/resetPassword";//重置密码
    String UPLOAD_IMG_ALL = SRC_TWO + "/public/index.php/index/pics/uploads";//上传图片
    String CHANGE_SPECEBACK = SRC_TWO + "/public/index.php/index/Useradmin/user_update_pic";//修改特殊封面
    String CHANGE_AVATAR = SRC_TWO + "/public/index.php/index/user/updateUserImage";//修改头像
    String CHANGE_INFO = SRC_TWO + "/public/index.php/index/user/updateUserinfo";//更改个人信息
    String SET_PASSWORD = SRC_TWO + "/public/index.php/index/user/pass_set";//设置密码
    String RESET_PW = SRC_TWO + "/public/index.php/index/user/pass_update";//重置密码
    String PERSONAL_REGIDTE = SRC_TWO + "/public/index.php/index/authentication/personcommit";//个人身份认证
    String BUSINESS_REGIDTE = SRC_TWO + "/public/index.php/index/authentication/enterprise_sub";//公司身份认证
    String MODELHOME = SRC_TWO + "/public/index.php/index/modellist/modelSpace";//模特场景
    String TOSIGN = SRC_TWO + "/public/index.php/index/tools/sign";//主动签到
    String RANK = SRC_TWO + "/public/index.php/index/tools/modelNum";//排行榜数据
    String DELETE_ATT = SRC_TWO + "/public/index.php/index/modelpic/deleteGuanzhu";//删除关注列表元素
    String DELETE_COLLECTION = SRC_TWO + "/public/index.php/index/modelpic/deleteShoucang";//删除收藏
    String SET_DAILY = SRC_TWO + "/public/index.php/index/Useradmin/mmend";//发布场景-设置日常模板
    String MARKLIKE = SRC_TWO + "/public/index.php/index/modelpic/nice";//点赞
    String COMMENT = SRC_TWO + "/public/index.php/index/modelpic/talk";//评论
    String REWARD = SRC_TWO + "/public/index.php/index/Reward/reward_gold";//赠送礼物
    String UP_IMG = SRC_TWO + "/public/index.php/index/Useradmin/upload_arr";//新的图片上传
    String MEIZUAN_PAY = SRC_TWO + "/public/index.php/index/pay/payMz";//使用萌钻支付
    String SHARE = SRC_TWO +"/public/index.php/index/modelpic/collection";//分享
    String RESETIMGS = SRC_TWO +"/public/index.php/index/Useradmin/images";//更新图片顺序
    /**
     * These two share one route and differ only in the fixed id of the query string. Unlike any
     * other path here, the query string is part of the constant itself.
     */
    String AUTHENTICATION_AGREEMENT = SRC_TWO + "/public/index.php/index/danye/index?id=7";//身份验证协议
    String PUBLICATION_AGREEMENT = SRC_TWO + "/public/index.php/index/danye/index?id=9";//使用发表协议
    String SHARE_INFO = SRC_TWO + "/public/index.php/index/tools/shareInfo";//分享页内容
    String HUODONG_SPECIAL = SRC_TWO + "/public/index.php/index/huodong/special";//活动专区
    String EX_CODE = SRC_TWO + "/public/index.php/index/exchange/exchange";//兑换码
    String NEWUSER = SRC_TWO + "/public/index.php/index/tools/xinren";//新人计划
    String SIGN = SRC_TWO + "/public/index.php/index/tools/signUp";//新人签到
    String LOGIN_COUNT = SRC_TWO + "/public/index.php/index/user/sessionLoginLog";//登录计数
    /**
     * MYCOLUMN_LIST and MYCOLUMN_SEARCH hold identical strings, so a request class annotated with
     * either one targets the same route.
     */
    String MYCOLUMN_LIST = SRC_TWO + "/public/index.php/index/Useradmin/lists";//我的专辑栏目和列表
    String MYCOLUMN_SEARCH = SRC_TWO + "/public/index.php/index/Useradmin/lists";//专辑搜索
    String TAOTU = SRC_TWO + "/public/index.php/index/Modelpic/picshow";//套图浏览页
    String ROSE = SRC_TWO + "/public/index.php/index/cash/rose";//献花
    String ISBUY = SRC_TWO + "/public/index.php/index/modellist/payList";//是否以付费
    String HOT_SEARCH = SRC_TWO + "/public/index.php/index/tools/searchShow";//热搜
    String SEARCH_RESULT = SRC_TWO + "/public/index.php/index/tools/searchList";//搜索结果
    String MESSAGE = SRC_TWO + "/public/index.php/index/tools/messageList";//消息列表
    String MSG_READ = SRC_TWO + "/public/index.php/index/tools/messageClick";//消息已读
    /**
     * These three notice routes share the home segment with HOME_PAGE, and All_SHOW is the only
     * mixed-case name in the interface.
     */
    String All_SHOW = SRC_TWO + "/public/index.php/index/home/allNoice";//查看所有公告
    String CHANGE_SHOW = SRC_TWO + "/public/index.php/index/home/readNoice";//公告已读
    String PER_SHOW = SRC_TWO + "/public/index.php/index/home/privateNoice";//针对个人的公告


    String WELCOME = SRC_TWO + "/public/index.php/index/format/follow";//关注欢迎语
    String ABOUT = SRC_TWO + "/public/index.php/index/about/index";//关于
    String SYSMSG = SRC_TWO+"/public/index.php/index/Systemmessage/message";//系统消息

    /**
     * All three agreement routes use the segment agreenment exactly as spelled here, so correcting
     * the spelling would change the path requested.
     */
    String REGT_TEX = SRC_TWO+"/public/index.php/index/agreenment/agreenment";//注册协议
    String REGT_PER_TEX = SRC_TWO+"/public/index.php/index/agreenment/personAgreenment";//注册协议-个人
     String REGT_BUS_TEX = SRC_TWO+"/public/index.php/index/agreenment/busAgreenment";//注册协议-机构
}
