package com.norvomex.sdk.common;

public final class R {
	private R() {}
	
	  public static final class anim {
		    public static final int push_bottom_in = 0x7f010002;
		    public static final int push_bottom_out = 0x7f010003;
		    public static final int push_bottom_silent = 0x7f010004;

		    private anim() {}
		  }
	  
	public static final class color {
	    public static final int colorAccent = 0x7f020001;
	    public static final int colorPrimary = 0x7f020002;
	    public static final int colorPrimaryDark = 0x7f020003;
	    public static final int color_grey = 0x7f020011;
	    public static final int color_text_black = 0x7f020017;

	    private color() {}
	  }
	
	  public static final class drawable {
		    public static final int background_button = 0x7f04000a;
		    public static final int background_circle = 0x7f04000b;
		    public static final int bannerword = 0x7f04000c;
		    public static final int bg_auth_dialog_bottom = 0x7f04000d;
		    public static final int bg_auth_dialog_top = 0x7f04000e;
		    public static final int bg_round_button = 0x7f04000f;
		    public static final int bg_round_button_cancel = 0x7f040010;
		    public static final int bg_round_edittext = 0x7f040011;
		    public static final int bt_skip_style = 0x7f040012;
		    public static final int delicious_ad = 0x7f040014;
		    public static final int gdt_ic_back = 0x7f04001f;
		    public static final int gdt_ic_browse = 0x7f040020;
		    public static final int gdt_ic_download = 0x7f040021;
		    public static final int gdt_ic_enter_fullscreen = 0x7f040022;
		    public static final int gdt_ic_exit_fullscreen = 0x7f040023;
		    public static final int gdt_ic_express_back_to_port = 0x7f040024;
		    public static final int gdt_ic_express_close = 0x7f040025;
		    public static final int gdt_ic_express_enter_fullscreen = 0x7f040026;
		    public static final int gdt_ic_express_pause = 0x7f040027;
		    public static final int gdt_ic_express_play = 0x7f040028;
		    public static final int gdt_ic_express_volume_off = 0x7f040029;
		    public static final int gdt_ic_express_volume_on = 0x7f04002a;
		    public static final int gdt_ic_pause = 0x7f04002b;
		    public static final int gdt_ic_play = 0x7f04002c;
		    public static final int gdt_ic_progress_thumb_normal = 0x7f04002d;
		    public static final int gdt_ic_replay = 0x7f04002e;
		    public static final int gdt_ic_seekbar_background = 0x7f04002f;
		    public static final int gdt_ic_seekbar_progress = 0x7f040030;
		    public static final int gdt_ic_volume_off = 0x7f040031;
		    public static final int gdt_ic_volume_on = 0x7f040032;
		    public static final int gdt_splash_logo = 0x7f040033;
		    public static final int gdt_union = 0x7f040034;
		    public static final int gdticon = 0x7f040035;
		    public static final int ic_launcher = 0x7f040036;
		    public static final int ic_launcher_background = 0x7f040037;
		    public static final int ic_launcher_foreground = 0x7f040038;
		    public static final int icon_aliypay = 0x7f040039;
		    public static final int icon_big_anonymous = 0x7f04003b;
		    public static final int icon_big_taptap = 0x7f04003c;
		    public static final int icon_big_wechat = 0x7f04003d;
		    public static final int icon_close = 0x7f04003e;
		    public static final int icon_pay_selected = 0x7f040040;
		    public static final int icon_pay_unselect = 0x7f040041;
		    public static final int icon_pcredit = 0x7f040042;
		    public static final int icon_small_qq = 0x7f040047;
		    public static final int icon_small_wechat = 0x7f040048;
		    public static final int icon_small_weibo = 0x7f040049;
		    public static final int icon_wallet = 0x7f04004a;
		    public static final int icon_wechat = 0x7f04004b;
		    public static final int ivy_auth_dialog_shape = 0x7f04004d;
		    public static final int logo_ivymobile = 0x7f04004e;
		    public static final int payactivity_close = 0x7f0400ab;
		    public static final int payactivity_textview_style = 0x7f0400ac;
		    public static final int selector_pay_choose_channel_text = 0x7f0400b9;
		    public static final int shape_pay_card = 0x7f0400bc;
		    public static final int shape_payment_btn = 0x7f0400bd;
		    public static final int splash_holder = 0x7f0400be;

		    private drawable() {}
	  }
	  
	public static final class id {
	    public static final int app_logo = 0x7f050003;
	    public static final int rl_login_big_anonymous = 0x7f0500a1;
	    public static final int rl_login_big_taptap = 0x7f0500a2;
	    public static final int rl_login_big_wechat = 0x7f0500a3;
	    public static final int image_login_anonymous = 0x7f050036;
	    public static final int image_login_big_taptap = 0x7f050037;
	    public static final int image_login_big_wechat = 0x7f050038;
	    public static final int loginBackgroundImg = 0x7f050050;
	    public static final int image_login_qq = 0x7f050039;
	    public static final int image_login_small_wechat = 0x7f05003a;
	    public static final int image_login_weibo = 0x7f05003b;
	    public static final int splash_container = 0x7f0500a6;
	    public static final int splash_holder = 0x7f0500a7;
	    public static final int skip_view = 0x7f0500a5;
	    public static final int bt_promotion_skip = 0x7f05000a;
	    public static final int iv_promotion_image = 0x7f050047;
	    public static final int company_logo = 0x7f050015;
	    public static final int divider = 0x7f05001e;
	    public static final int divider1 = 0x7f05001f;
	    public static final int realName = 0x7f05009e;
	    public static final int realCard = 0x7f05009d;
	    public static final int verifyMessage = 0x7f0500b7;
	    public static final int btnGoPay = 0x7f05000c;
	    public static final int tvPayMoneyLabel = 0x7f0500ad;
	    public static final int tvPayMoney = 0x7f0500ac;
	    public static final int rbWechatPay = 0x7f05009c;
	    public static final int ivWechat = 0x7f050044;
	    public static final int tvWechatAvailable = 0x7f0500ae;
	    public static final int rbAliPay = 0x7f05009a;
	    public static final int ivAliPay = 0x7f050041;
	    public static final int tvAliPayAvailable = 0x7f0500a9;
	    public static final int tvAliPayAvailable2 = 0x7f0500aa;
	    public static final int rbHuabeiPay = 0x7f05009b;
	    public static final int ivHuabeiPay = 0x7f050043;
	    public static final int tvHuabeiPayAvailable = 0x7f0500ab;
	    public static final int rgPay = 0x7f05009f;
	    public static final int scrollView1 = 0x7f0500a4;
	    public static final int llAliPay = 0x7f05004a;
	    public static final int llHuabeiPay = 0x7f05004c;
	    public static final int llWechatPay = 0x7f05004d;
	    public static final int ivClose = 0x7f050042;
	    public static final int ll_domestic_pay_amount_content = 0x7f05004f;

	    public static final int bt_idcard_confirm = 0x7f050009;
	    public static final int bt_idcard_cancel = 0x7f050008;
	    public static final int et_idcard_name = 0x7f050021;
	    public static final int et_idcard_id = 0x7f050020;
	    public static final int rl_content = 0x7f0500a0;
	    public static final int tv_show_content = 0x7f0500b3;
	    public static final int tv_show_msg = 0x7f0500b4;
	    
	    private id() {}
	  }
	
	public static final class layout {
	    public static final int activity_first = 0x7f070001;
	    public static final int activity_splash = 0x7f070002;
	    public static final int dialog_third_login = 0x7f070004;
	    public static final int layout_full_cross = 0x7f070005;
	    public static final int verifyid_dialog = 0x7f070028;

	    public static final int activity_dialog_pay_custom = 0x7f070000;
	    public static final int dialog_idcard_check = 0x7f070003;

	    private layout() {}
	  }
	  
	public static final class mipmap {
	    public static final int ic_launcher = 0x7f080002;
	    public static final int ic_launcher_round = 0x7f080005;

	    private mipmap() {}
	  }
	  
	public static final class string {
	    public static final int click_login_with_dialog = 0x7f09001e;
	    public static final int click_login_with_qq = 0x7f09001f;
	    public static final int click_login_with_wechat = 0x7f090020;
	    public static final int click_login_with_weibo = 0x7f090021;
	    public static final int click_to_skip = 0x7f090022;
	    public static final int desc_qq_icon = 0x7f090024;
	    public static final int desc_taptap_icon = 0x7f090025;
	    public static final int desc_wechat_icon = 0x7f090026;
	    public static final int desc_weibo_icon = 0x7f090027;
	    public static final int gdtslogan = 0x7f09002c;
	    public static final int ivy_game_protocol = 0x7f090032;
	    public static final int pay_alipay_tips = 0x7f090039;
	    public static final int pay_available = 0x7f09003a;
	    public static final int pay_huabei_tips = 0x7f09003b;
	    public static final int pay_much_tips = 0x7f09003c;
	    public static final int pay_now = 0x7f09003d;
	    public static final int pay_recommend = 0x7f09003e;
	    public static final int pay_wechat_pay = 0x7f09003f;
	    public static final int promotion_skip_format = 0x7f090085;

	    public static final int idcard_auth = 0x7f09002d;
	    public static final int idcard_check_msg = 0x7f09002e;
	    public static final int idcard_name_hint = 0x7f090030;
	    public static final int idcard_id_hint = 0x7f09002f;
	    public static final int quit_game = 0x7f090086;
	    public static final int tvClickPayTips = 0x7f09008b;
	    
	    private string() {}
	  }
	  
	public static final class style {
	    public static final int IvyAuthDialog = 0x7f0a0001;

	    private style() {}
	  }
	  
	public static final class xml {
	    public static final int file_paths = 0x7f0b0000;
	    public static final int network_security_config = 0x7f0b0002;

	    private xml() {}
  }
}
