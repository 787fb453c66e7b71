/*
 * Maps resource names to fixed int ids that the rest of the program reads. DrawableIds holds 666
 * drawable constants. StyleableIds holds two int arrays of attribute ids, plus index constants
 * that pick entries out of those arrays. No method runs here: callers only read static fields, and
 * the two nested classes share no state. Every int field is a constant variable under Java's
 * rules, so a class that reads one takes in the value when that class is compiled and sees a later
 * edit here only once it is recompiled itself.
 */
package com.rendadex.wx;

/**
 * Outer holder with no fields or methods of its own, only the two static nested classes. final
 * rules out subclasses. Callers name an id through both levels, as AppResources.DrawableIds.accept
 * or AppResources.StyleableIds.custom, and need no instance for either.
 */
public final class AppResources {

    /**
     * Drawable resource ids.
     */
    public static final class DrawableIds {
        /**
         * Each id in this class is exactly one above the id on the line before. The 666 values run
         * without a gap from 2130837504 here to 2130838169 at xlistview_arrow, so all are
         * distinct. Distinctness matters to any code that compares ids or uses them as switch case
         * labels: two constants sharing a value could not be told apart, and two case labels with
         * one value in a single switch will not compile. A new entry needs a value not already
         * taken.
         */
        public static final int _test_1 = 2130837504;
        /**
         * _test_1 through _test_6 come first because the names are listed in character-code order,
         * where the underscore sorts ahead of every lowercase letter. Their ids run from
         * 2130837504 to 2130837509, so _test_n equals 2130837503 + n; for _test_4 that gives
         * 2130837503 + 4 = 2130837507.
         */
        public static final int _test_2 = 2130837505;
        public static final int _test_3 = 2130837506;
        public static final int _test_4 = 2130837507;
        public static final int _test_5 = 2130837508;
        public static final int _test_6 = 2130837509;
        public static final int accept = 2130837510;
        public static final int activity_select = 2130837511;
        /**
         * The alumni_ names fill the block 2130837512 to 2130837529, eighteen ids. Selector, click
         * and unclick entries are plain ints like all the others. Nothing in this class links
         * alumni_listview_selector to the click or unclick ids beside it, so renaming or removing
         * one constant leaves every other unchanged.
         */
        public static final int alumni_change = 2130837512;
        public static final int alumni_click = 2130837513;
        public static final int alumni_delete = 2130837514;
        public static final int alumni_discuss = 2130837515;
        public static final int alumni_expression_selector = 2130837516;
        public static final int alumni_listview_selector = 2130837517;
        public static final int alumni_more_click = 2130837518;
        public static final int alumni_more_unclick = 2130837519;
        public static final int alumni_photo_selector = 2130837520;
        public static final int alumni_praise = 2130837521;
        public static final int alumni_praise_bg = 2130837522;
        public static final int alumni_publish = 2130837523;
        public static final int alumni_tv_discuss_selector = 2130837524;
        public static final int alumni_tv_more_selector = 2130837525;
        public static final int alumni_tv_selector = 2130837526;
        public static final int alumni_unclick = 2130837527;
        public static final int alumni_undiscuss = 2130837528;
        public static final int alumni_unpraise = 2130837529;
        /**
         * The bare name sorts ahead of its _click and _unclick forms, because a name that is a
         * prefix of another comes first. _click then precedes _unclick because 'c' comes before
         * 'u'. This gives ask_publish 2130837530, ask_publish_click 2130837531 and
         * ask_publish_unclick 2130837532.
         */
        public static final int ask_publish = 2130837530;
        public static final int ask_publish_click = 2130837531;
        public static final int ask_publish_unclick = 2130837532;
        public static final int attention_click = 2130837533;
        public static final int attention_unclick = 2130837534;
        public static final int background = 2130837535;
        public static final int blacklist_click = 2130837536;
        public static final int blacklist_unclick = 2130837537;
        /**
         * The boot_ entries take the nine ids 2130837538 to 2130837546. Their order is purely by
         * name, so boot_password_lost_tab (2130837544) comes just before
         * boot_password_lost_tab_default (2130837545), and boot_register_button_selector follows
         * at 2130837546.
         */
        public static final int boot_activity_main = 2130837538;
        public static final int boot_btn_click = 2130837539;
        public static final int boot_btn_unclick = 2130837540;
        public static final int boot_login_backgroud = 2130837541;
        public static final int boot_login_main_bg = 2130837542;
        public static final int boot_password_lost_line = 2130837543;
        public static final int boot_password_lost_tab = 2130837544;
        public static final int boot_password_lost_tab_default = 2130837545;
        public static final int boot_register_button_selector = 2130837546;
        /**
         * The four bottom_button_ ids run 2130837547 to 2130837550 in name order: left, middle1,
         * middle2, right. middle1 precedes middle2 only because '1' sorts before '2'. Any
         * positional meaning in the words is not encoded in the values, which simply follow the
         * listing.
         */
        public static final int bottom_button_left_selector = 2130837547;
        public static final int bottom_button_middle1_selector = 2130837548;
        public static final int bottom_button_middle2_selector = 2130837549;
        public static final int bottom_button_right_selector = 2130837550;
        /**
         * boy is 2130837551 and gril, further down, is 2130837704. The gap of 153 only counts the
         * entries listed between the two names, so the difference between two ids says nothing
         * about how the named drawables relate.
         */
        public static final int boy = 2130837551;
        public static final int btn_bg = 2130837552;
        public static final int camera_default = 2130837553;
        /**
         * The chat_ group takes the twelve ids 2130837554 to 2130837565. contact_delete_select
         * follows at 2130837566, ahead of contacts at 2130837567, because in the eighth character
         * '_' sorts before 's'.
         */
        public static final int chat_click = 2130837554;
        public static final int chat_expression_selector = 2130837555;
        public static final int chat_fail = 2130837556;
        public static final int chat_get = 2130837557;
        public static final int chat_input_bg = 2130837558;
        public static final int chat_keyboard_selector = 2130837559;
        public static final int chat_new = 2130837560;
        public static final int chat_read = 2130837561;
        public static final int chat_record_selector = 2130837562;
        public static final int chat_send = 2130837563;
        public static final int chat_unclick = 2130837564;
        public static final int chat_voice_selector = 2130837565;
        public static final int contact_delete_select = 2130837566;
        /**
         * contacts is 2130837567, and its twenty-three contacts_ extensions follow from 2130837568
         * to 2130837590. The bare name comes first because it is a prefix of each of them.
         * contacts_tab_attention and contacts_tab_attention_default sit next to each other at
         * 2130837582 and 2130837583.
         */
        public static final int contacts = 2130837567;
        public static final int contacts_attention_blue = 2130837568;
        public static final int contacts_attention_gray = 2130837569;
        public static final int contacts_delete = 2130837570;
        public static final int contacts_delete_button_selector = 2130837571;
        public static final int contacts_delete_default = 2130837572;
        public static final int contacts_edittext_search = 2130837573;
        public static final int contacts_fans_blue = 2130837574;
        public static final int contacts_fans_gray = 2130837575;
        public static final int contacts_friends_blue = 2130837576;
        public static final int contacts_friends_gray = 2130837577;
        public static final int contacts_search = 2130837578;
        public static final int contacts_sex_female = 2130837579;
        public static final int contacts_sex_male = 2130837580;
        public static final int contacts_shade_bg = 2130837581;
        public static final int contacts_tab_attention = 2130837582;
        public static final int contacts_tab_attention_default = 2130837583;
        public static final int contacts_tab_bg = 2130837584;
        public static final int contacts_tab_fans = 2130837585;
        public static final int contacts_tab_fans_default = 2130837586;
        public static final int contacts_tab_friend = 2130837587;
        public static final int contacts_tab_friend_default = 2130837588;
        public static final int contacts_tab_line_bue = 2130837589;
        public static final int contacts_tab_line_gray = 2130837590;
        /**
         * contants_name_bg, used as it stands, comes after every contacts_ entry because at the
         * fifth character 'n' sorts after 'c'. That places it at 2130837591, one past
         * contacts_tab_line_gray at 2130837590.
         */
        public static final int contants_name_bg = 2130837591;
        /**
         * Each cover_n is immediately followed by its cover_n_s, so the two sequences interleave.
         * cover_n equals 2130837592 + 2 × (n − 1), and cover_n_s is one more. For n = 3:
         * 2130837592 + 4 = 2130837596 for cover_3 and 2130837597 for cover_3_s. Stepping through
         * covers by adding one to an id would therefore alternate between the two forms.
         */
        public static final int cover_1 = 2130837592;
        public static final int cover_1_s = 2130837593;
        public static final int cover_2 = 2130837594;
        public static final int cover_2_s = 2130837595;
        public static final int cover_3 = 2130837596;
        public static final int cover_3_s = 2130837597;
        public static final int cover_4 = 2130837598;
        public static final int cover_4_s = 2130837599;
        public static final int cover_5 = 2130837600;
        public static final int cover_5_s = 2130837601;
        public static final int cover_6 = 2130837602;
        public static final int cover_6_s = 2130837603;
        /**
         * The five crowd entries run 2130837604 to 2130837608: crowd, crowd_bg,
         * crowd_btn_selector, crowd_click, crowd_unclick. crowd_bg precedes crowd_btn_selector
         * since at the seventh character 'g' sorts before 't'.
         */
        public static final int crowd = 2130837604;
        public static final int crowd_bg = 2130837605;
        public static final int crowd_btn_selector = 2130837606;
        public static final int crowd_click = 2130837607;
        public static final int crowd_unclick = 2130837608;
        /**
         * The six data_ entries take 2130837609 to 2130837614 in name order: dt, id, nickname, qm,
         * school, tag. default_contacts_icon then continues at 2130837615.
         */
        public static final int data_dt = 2130837609;
        public static final int data_id = 2130837610;
        public static final int data_nickname = 2130837611;
        public static final int data_qm = 2130837612;
        public static final int data_school = 2130837613;
        public static final int data_tag = 2130837614;
        public static final int default_contacts_icon = 2130837615;
        /**
         * The dialog_ block is thirty ids, 2130837616 to 2130837645. Names are used as they stand:
         * dialog_bottem_background (2130837617) sorts ahead of dialog_bottom_left_button
         * (2130837618) since 'e' precedes 'o'. dialog_botton_button (2130837622) sorts after
         * dialog_bottom_right_button_click (2130837621) since 'n' follows 'm'.
         */
        public static final int dialog_background = 2130837616;
        public static final int dialog_bottem_background = 2130837617;
        public static final int dialog_bottom_left_button = 2130837618;
        public static final int dialog_bottom_left_button_click = 2130837619;
        public static final int dialog_bottom_right_button = 2130837620;
        public static final int dialog_bottom_right_button_click = 2130837621;
        public static final int dialog_botton_button = 2130837622;
        public static final int dialog_botton_button_default = 2130837623;
        public static final int dialog_button_left_selector = 2130837624;
        public static final int dialog_button_right_selector = 2130837625;
        public static final int dialog_center_background = 2130837626;
        public static final int dialog_friends = 2130837627;
        public static final int dialog_friends_default = 2130837628;
        public static final int dialog_nobutton_background = 2130837629;
        public static final int dialog_prompt_bg = 2130837630;
        public static final int dialog_prompt_button = 2130837631;
        public static final int dialog_prompt_button_click = 2130837632;
        public static final int dialog_prompt_button_selector = 2130837633;
        public static final int dialog_prompt_title_bg = 2130837634;
        public static final int dialog_protocol_center = 2130837635;
        public static final int dialog_protocol_ok = 2130837636;
        public static final int dialog_protocol_ok_click = 2130837637;
        public static final int dialog_protocol_ok_selector = 2130837638;
        public static final int dialog_protocol_title = 2130837639;
        public static final int dialog_select_bg = 2130837640;
        public static final int dialog_text = 2130837641;
        public static final int dialog_title_background = 2130837642;
        public static final int dialog_toast = 2130837643;
        public static final int dialog_up_backgroud = 2130837644;
        public static final int dialog_updating_bg = 2130837645;
        /**
         * dt is 2130837646. It is separate from data_dt at 2130837609; both names exist, and each
         * has its own value.
         */
        public static final int dt = 2130837646;
        public static final int edittext_container_click = 2130837647;
        public static final int edittext_container_unclick = 2130837648;
        public static final int edittext_style = 2130837649;
        /**
         * exp_0000 through exp_0041 are forty-two ids in one unbroken run from 2130837650 to
         * 2130837691. The four-digit suffixes make name order match numeric order, so exp_0000 + n
         * gives the id of suffix n for n from 0 to 41. For example, 2130837650 + 17 = 2130837667,
         * the value of exp_0017. Past 41 the sum lands on other names.
         */
        public static final int exp_0000 = 2130837650;
        public static final int exp_0001 = 2130837651;
        public static final int exp_0002 = 2130837652;
        public static final int exp_0003 = 2130837653;
        public static final int exp_0004 = 2130837654;
        public static final int exp_0005 = 2130837655;
        public static final int exp_0006 = 2130837656;
        public static final int exp_0007 = 2130837657;
        public static final int exp_0008 = 2130837658;
        public static final int exp_0009 = 2130837659;
        public static final int exp_0010 = 2130837660;
        public static final int exp_0011 = 2130837661;
        public static final int exp_0012 = 2130837662;
        public static final int exp_0013 = 2130837663;
        public static final int exp_0014 = 2130837664;
        public static final int exp_0015 = 2130837665;
        public static final int exp_0016 = 2130837666;
        public static final int exp_0017 = 2130837667;
        public static final int exp_0018 = 2130837668;
        public static final int exp_0019 = 2130837669;
        public static final int exp_0020 = 2130837670;
        public static final int exp_0021 = 2130837671;
        public static final int exp_0022 = 2130837672;
        public static final int exp_0023 = 2130837673;
        public static final int exp_0024 = 2130837674;
        public static final int exp_0025 = 2130837675;
        public static final int exp_0026 = 2130837676;
        public static final int exp_0027 = 2130837677;
        public static final int exp_0028 = 2130837678;
        public static final int exp_0029 = 2130837679;
        public static final int exp_0030 = 2130837680;
        public static final int exp_0031 = 2130837681;
        public static final int exp_0032 = 2130837682;
        public static final int exp_0033 = 2130837683;
        public static final int exp_0034 = 2130837684;
        public static final int exp_0035 = 2130837685;
        public static final int exp_0036 = 2130837686;
        public static final int exp_0037 = 2130837687;
        public static final int exp_0038 = 2130837688;
        public static final int exp_0039 = 2130837689;
        public static final int exp_0040 = 2130837690;
        public static final int exp_0041 = 2130837691;
        /**
         * expression (2130837692) comes straight after exp_0041 (2130837691) because in the fourth
         * character '_' sorts before 'r'. The six expression entries fill 2130837692 to
         * 2130837697, which is why the offset rule for exp_ numbers stops at 41.
         */
        public static final int expression = 2130837692;
        public static final int expression_click = 2130837693;
        public static final int expression_keyboard = 2130837694;
        public static final int expression_keyboard_un = 2130837695;
        public static final int expression_small = 2130837696;
        public static final int expression_unclick = 2130837697;
        public static final int fast_friends_click = 2130837698;
        public static final int fast_friends_selector = 2130837699;
        public static final int fast_friends_unclick = 2130837700;
        public static final int floor = 2130837701;
        public static final int friend_alumni_click = 2130837702;
        public static final int friend_alumni_unclick = 2130837703;
        public static final int gril = 2130837704;
        public static final int group_foot = 2130837705;
        /**
         * head is 2130837706. The thirteen header_ entries take 2130837707 to 2130837719,
         * header_back_button_selector first and header_update_button_selector last. The bare head
         * sorts ahead of them as their prefix.
         */
        public static final int head = 2130837706;
        public static final int header_back_button_selector = 2130837707;
        public static final int header_back_not_selected = 2130837708;
        public static final int header_back_selected = 2130837709;
        public static final int header_background = 2130837710;
        public static final int header_contacts_add_button_selector = 2130837711;
        public static final int header_contacts_addmore_button_selector = 2130837712;
        public static final int header_contacts_next_button_selector = 2130837713;
        public static final int header_contacts_refresh_button_selector = 2130837714;
        public static final int header_contacts_search_button_selector = 2130837715;
        public static final int header_delete_button_selector = 2130837716;
        public static final int header_mine_button_selector = 2130837717;
        public static final int header_refresh_button_right_selector = 2130837718;
        public static final int header_update_button_selector = 2130837719;
        /**
         * ic_empty, ic_launcher and ic_stub take 2130837720, 2130837721 and 2130837722. They are
         * ordinary entries in the same run as every other drawable here.
         */
        public static final int ic_empty = 2130837720;
        public static final int ic_launcher = 2130837721;
        public static final int ic_stub = 2130837722;
        public static final int input_bg = 2130837723;
        public static final int input_frame = 2130837724;
        public static final int join_number_bg = 2130837725;
        public static final int keyboard = 2130837726;
        public static final int keyboard_click = 2130837727;
        public static final int keyboard_un = 2130837728;
        public static final int lable_blue_background = 2130837729;
        public static final int lable_click = 2130837730;
        public static final int lable_unclick = 2130837731;
        public static final int lable_white_background = 2130837732;
        /**
         * launch_1 to launch_4 occupy 2130837733 to 2130837736, so launch_n equals 2130837732 + n;
         * launch_3 is 2130837732 + 3 = 2130837735. The rule covers only 1 to 4, since launch_bg
         * follows at 2130837737 and the other launch_ names continue to 2130837741.
         */
        public static final int launch_1 = 2130837733;
        public static final int launch_2 = 2130837734;
        public static final int launch_3 = 2130837735;
        public static final int launch_4 = 2130837736;
        public static final int launch_bg = 2130837737;
        public static final int launch_button = 2130837738;
        public static final int launch_button_click = 2130837739;
        public static final int launch_button_selector = 2130837740;
        public static final int launch_person = 2130837741;
        public static final int layout_bg = 2130837742;
        /**
         * message and its five extensions take 2130837743 to 2130837748, with message_failure,
         * message_get, message_new, message_read and message_search in name order. new_message,
         * further down at 2130837767, is a separate constant.
         */
        public static final int message = 2130837743;
        public static final int message_failure = 2130837744;
        public static final int message_get = 2130837745;
        public static final int message_new = 2130837746;
        public static final int message_read = 2130837747;
        public static final int message_search = 2130837748;
        /**
         * The ten mini_ entries take 2130837749 to 2130837758. The left group (mini_mine_left,
         * _blue, _default, _white) precedes the matching right group, so mini_mine_left_white is
         * 2130837754 and mini_mine_right is 2130837755.
         */
        public static final int mini_detail_delete = 2130837749;
        public static final int mini_detail_delete_default = 2130837750;
        public static final int mini_mine_left = 2130837751;
        public static final int mini_mine_left_blue = 2130837752;
        public static final int mini_mine_left_default = 2130837753;
        public static final int mini_mine_left_white = 2130837754;
        public static final int mini_mine_right = 2130837755;
        public static final int mini_mine_right_blue = 2130837756;
        public static final int mini_mine_right_default = 2130837757;
        public static final int mini_mine_right_white = 2130837758;
        /**
         * more_photo_1 to more_photo_3 are 2130837759, 2130837760 and 2130837761, so more_photo_n
         * equals 2130837758 + n for n from 1 to 3.
         */
        public static final int more_photo_1 = 2130837759;
        public static final int more_photo_2 = 2130837760;
        public static final int more_photo_3 = 2130837761;
        public static final int my_info_selector = 2130837762;
        public static final int my_talk = 2130837763;
        public static final int need_help_click = 2130837764;
        public static final int need_help_tv_selector = 2130837765;
        public static final int need_help_unclick = 2130837766;
        public static final int new_message = 2130837767;
        public static final int normal_pic = 2130837768;
        public static final int other_persion_background = 2130837769;
        public static final int other_talk = 2130837770;
        public static final int password = 2130837771;
        public static final int photo = 2130837772;
        public static final int photo_click = 2130837773;
        public static final int photo_unclick = 2130837774;
        public static final int pic_choose_selector = 2130837775;
        /**
         * The popwindow_ block is twenty-one ids, 2130837776 to 2130837796. Within it each base
         * image is followed by _click and then _selector, as in popwindow_cancle 2130837777,
         * popwindow_cancle_click 2130837778 and popwindow_cancle_selector 2130837779. That follows
         * from name order, where "click" sorts before "selector".
         */
        public static final int popwindow_bg = 2130837776;
        public static final int popwindow_cancle = 2130837777;
        public static final int popwindow_cancle_click = 2130837778;
        public static final int popwindow_cancle_selector = 2130837779;
        public static final int popwindow_confirm = 2130837780;
        public static final int popwindow_confirm_click = 2130837781;
        public static final int popwindow_confirm_selector = 2130837782;
        public static final int popwindow_contacts_add = 2130837783;
        public static final int popwindow_contacts_add_click = 2130837784;
        public static final int popwindow_contacts_add_selector = 2130837785;
        public static final int popwindow_contacts_bg = 2130837786;
        public static final int popwindow_contacts_search = 2130837787;
        public static final int popwindow_contacts_search_click = 2130837788;
        public static final int popwindow_contacts_search_selector = 2130837789;
        public static final int popwindow_devider = 2130837790;
        public static final int popwindow_not_use = 2130837791;
        public static final int popwindow_sort = 2130837792;
        public static final int popwindow_sort_default = 2130837793;
        public static final int popwindow_sort_default_center = 2130837794;
        public static final int popwindow_sort_default_left = 2130837795;
        public static final int popwindow_sort_default_right = 2130837796;
        public static final int praise = 2130837797;
        public static final int praise_tv = 2130837798;
        public static final int praise_un = 2130837799;
        /**
         * The ten publish_ entries run 2130837800 to 2130837809. publish_add comes first, then
         * three triples of base, _focused and _unfocused for affirm, cancel and delete;
         * publish_delete_unfocused is 2130837809.
         */
        public static final int publish_add = 2130837800;
        public static final int publish_affirm = 2130837801;
        public static final int publish_affirm_focused = 2130837802;
        public static final int publish_affirm_unfocused = 2130837803;
        public static final int publish_cancel = 2130837804;
        public static final int publish_cancel_focused = 2130837805;
        public static final int publish_cancel_unfocused = 2130837806;
        public static final int publish_delete = 2130837807;
        public static final int publish_delete_focused = 2130837808;
        public static final int publish_delete_unfocused = 2130837809;
        /**
         * pulltorefresh_down_arrow and pulltorefresh_up_arrow are 2130837810 and 2130837811.
         * umeng_socialize_pulltorefresh_arrow, at 2130838029, is a separate constant with its own
         * value.
         */
        public static final int pulltorefresh_down_arrow = 2130837810;
        public static final int pulltorefresh_up_arrow = 2130837811;
        /**
         * The five push_message_ ids run 2130837812 to 2130837816 in name order: ask, attention,
         * date, group, notice.
         */
        public static final int push_message_ask = 2130837812;
        public static final int push_message_attention = 2130837813;
        public static final int push_message_date = 2130837814;
        public static final int push_message_group = 2130837815;
        public static final int push_message_notice = 2130837816;
        public static final int qq_zone_click = 2130837817;
        public static final int qq_zone_unclick = 2130837818;
        public static final int r_background = 2130837819;
        /**
         * record is 2130837820. The fourteen record_animate_ frames follow without a gap, so
         * record_animate_nn equals 2130837820 + nn. For record_animate_07 that is 2130837827, and
         * the last frame, record_animate_14, is 2130837834. The two-digit suffixes keep name order
         * equal to numeric order, unlike the wait_ group below.
         */
        public static final int record = 2130837820;
        public static final int record_animate_01 = 2130837821;
        public static final int record_animate_02 = 2130837822;
        public static final int record_animate_03 = 2130837823;
        public static final int record_animate_04 = 2130837824;
        public static final int record_animate_05 = 2130837825;
        public static final int record_animate_06 = 2130837826;
        public static final int record_animate_07 = 2130837827;
        public static final int record_animate_08 = 2130837828;
        public static final int record_animate_09 = 2130837829;
        public static final int record_animate_10 = 2130837830;
        public static final int record_animate_11 = 2130837831;
        public static final int record_animate_12 = 2130837832;
        public static final int record_animate_13 = 2130837833;
        public static final int record_animate_14 = 2130837834;
        public static final int record_bg = 2130837835;
        public static final int record_cancel = 2130837836;
        public static final int record_click = 2130837837;
        public static final int record_edit_click = 2130837838;
        public static final int record_edit_un = 2130837839;
        /**
         * The register_ block spans thirty-eight ids, 2130837840 to 2130837877, from
         * register_arrow_down to register_tag_unclick. Pairs such as register_sex_female
         * (2130837871) and register_sex_female_default (2130837872) sit together because one name
         * is a prefix of the other.
         */
        public static final int register_arrow_down = 2130837840;
        public static final int register_arrow_up = 2130837841;
        public static final int register_btn_tag = 2130837842;
        public static final int register_btn_tag_content = 2130837843;
        public static final int register_checkbox_not_select = 2130837844;
        public static final int register_checkbox_select = 2130837845;
        public static final int register_close_unclick = 2130837846;
        public static final int register_edittext_security_get_again = 2130837847;
        public static final int register_email_click = 2130837848;
        public static final int register_email_selector = 2130837849;
        public static final int register_email_unclick = 2130837850;
        public static final int register_input_age = 2130837851;
        public static final int register_input_email = 2130837852;
        public static final int register_input_nickname = 2130837853;
        public static final int register_input_password = 2130837854;
        public static final int register_input_phone = 2130837855;
        public static final int register_input_school = 2130837856;
        public static final int register_input_sex = 2130837857;
        public static final int register_lable_background = 2130837858;
        public static final int register_phone_click = 2130837859;
        public static final int register_phone_selector = 2130837860;
        public static final int register_phone_unclick = 2130837861;
        public static final int register_photo_frame = 2130837862;
        public static final int register_select_background = 2130837863;
        public static final int register_set_icon_by_camera = 2130837864;
        public static final int register_set_icon_by_camera_default = 2130837865;
        public static final int register_set_icon_by_gallery = 2130837866;
        public static final int register_set_icon_by_gallery_default = 2130837867;
        public static final int register_set_icon_camera_selector = 2130837868;
        public static final int register_set_icon_gallery_selector = 2130837869;
        public static final int register_set_securitycode = 2130837870;
        public static final int register_sex_female = 2130837871;
        public static final int register_sex_female_default = 2130837872;
        public static final int register_sex_male = 2130837873;
        public static final int register_sex_male_default = 2130837874;
        public static final int register_tag_click = 2130837875;
        public static final int register_tag_title_bg = 2130837876;
        public static final int register_tag_unclick = 2130837877;
        public static final int renren_click = 2130837878;
        public static final int renren_unclick = 2130837879;
        public static final int reply_num = 2130837880;
        public static final int school_list_click = 2130837881;
        public static final int school_list_tv_selector = 2130837882;
        public static final int school_list_unclick = 2130837883;
        public static final int school_select = 2130837884;
        public static final int schoolmate_click = 2130837885;
        public static final int schoolmate_tv_selector = 2130837886;
        public static final int schoolmate_unclick = 2130837887;
        public static final int scroll_side_nm = 2130837888;
        public static final int select = 2130837889;
        /**
         * setting is 2130837890, and its thirty-six setting_ extensions run 2130837891 to
         * 2130837926. The setting_share_ entries pair each service's _not_select with its _select,
         * for example setting_share_renren_not_select 2130837909 and setting_share_renren_select
         * 2130837910, since "n" sorts before "s".
         */
        public static final int setting = 2130837890;
        public static final int setting_notice_click = 2130837891;
        public static final int setting_notice_close = 2130837892;
        public static final int setting_notice_item_bg = 2130837893;
        public static final int setting_notice_open = 2130837894;
        public static final int setting_notice_selector = 2130837895;
        public static final int setting_notice_unclick = 2130837896;
        public static final int setting_quit_click = 2130837897;
        public static final int setting_quit_selector = 2130837898;
        public static final int setting_quit_unclick = 2130837899;
        public static final int setting_security_click = 2130837900;
        public static final int setting_security_selector = 2130837901;
        public static final int setting_security_set_click = 2130837902;
        public static final int setting_security_set_selector = 2130837903;
        public static final int setting_security_set_unclick = 2130837904;
        public static final int setting_security_unclick = 2130837905;
        public static final int setting_share_click = 2130837906;
        public static final int setting_share_kongjian_not_select = 2130837907;
        public static final int setting_share_kongjian_select = 2130837908;
        public static final int setting_share_renren_not_select = 2130837909;
        public static final int setting_share_renren_select = 2130837910;
        public static final int setting_share_selector = 2130837911;
        public static final int setting_share_unclick = 2130837912;
        public static final int setting_share_weixin_not_select = 2130837913;
        public static final int setting_share_weixin_select = 2130837914;
        public static final int setting_share_xinlang_not_select = 2130837915;
        public static final int setting_share_xinlang_select = 2130837916;
        public static final int setting_suggestion_click = 2130837917;
        public static final int setting_suggestion_selector = 2130837918;
        public static final int setting_suggestion_unclick = 2130837919;
        public static final int setting_talk_bg_click = 2130837920;
        public static final int setting_talk_bg_select = 2130837921;
        public static final int setting_talk_bg_selector = 2130837922;
        public static final int setting_talk_bg_unclick = 2130837923;
        public static final int setting_update_click = 2130837924;
        public static final int setting_update_selector = 2130837925;
        public static final int setting_update_unclick = 2130837926;
        /**
         * sex_femail and sex_man are 2130837927 and 2130837928, distinct from contacts_sex_female
         * and contacts_sex_male (2130837579 and 2130837580) and from register_sex_female and
         * register_sex_male.
         */
        public static final int sex_femail = 2130837927;
        public static final int sex_man = 2130837928;
        public static final int sian_click = 2130837929;
        public static final int sian_unclick = 2130837930;
        public static final int small_appointment_click = 2130837931;
        public static final int small_appointment_tv_selector = 2130837932;
        public static final int small_appointment_unclick = 2130837933;
        /**
         * small_school is 2130837934, while unsmall_school (2130838098) and unsamll_school
         * (2130838096) are two separate constants further down. Each name has its own value, so
         * code naming one does not read the other.
         */
        public static final int small_school = 2130837934;
        public static final int sport_bg = 2130837935;
        public static final int status_progress = 2130837936;
        public static final int status_progressbg = 2130837937;
        public static final int sw_scrollbar_sidebase = 2130837938;
        /**
         * talk_bg_1 to talk_bg_6 take 2130837939 to 2130837944, so talk_bg_n equals 2130837938 +
         * n; talk_bg_5 is 2130837943. talk_time_bg comes straight after at 2130837945, because '_'
         * sorts before 't' at the eighth character.
         */
        public static final int talk_bg_1 = 2130837939;
        public static final int talk_bg_2 = 2130837940;
        public static final int talk_bg_3 = 2130837941;
        public static final int talk_bg_4 = 2130837942;
        public static final int talk_bg_5 = 2130837943;
        public static final int talk_bg_6 = 2130837944;
        public static final int talk_time_bg = 2130837945;
        public static final int team_activity_click = 2130837946;
        public static final int team_activity_tv_selector = 2130837947;
        public static final int team_activity_unclick = 2130837948;
        public static final int temp_mini_background = 2130837949;
        /**
         * test1 to test4 (2130837950 to 2130837953) come ahead of test___ (2130837954), because
         * the digits sort before '_'. test___ in turn precedes test_data_bg (2130837955) and
         * test_message (2130837956), because '_' sorts before the letters 'd' and 'm'.
         */
        public static final int test1 = 2130837950;
        public static final int test2 = 2130837951;
        public static final int test3 = 2130837952;
        public static final int test4 = 2130837953;
        public static final int test___ = 2130837954;
        public static final int test_data_bg = 2130837955;
        public static final int test_message = 2130837956;
        public static final int textfield_disabled_holo_light = 2130837957;
        public static final int textfield_multiline_activated_holo_dark = 2130837958;
        /**
         * The umeng_socialize_ block is the largest run, one hundred thirty-two ids from
         * 2130837959 to 2130838090. Any entry in it can be located by offset from its first entry,
         * as in umeng_socialize_button_blue = 2130837959 + 23 = 2130837982.
         */
        public static final int umeng_socialize_action_back = 2130837959;
        public static final int umeng_socialize_action_back_normal = 2130837960;
        public static final int umeng_socialize_action_back_selected = 2130837961;
        public static final int umeng_socialize_action_comment_normal = 2130837962;
        public static final int umeng_socialize_action_comment_selected = 2130837963;
        public static final int umeng_socialize_action_item_bg = 2130837964;
        public static final int umeng_socialize_action_like = 2130837965;
        public static final int umeng_socialize_action_personal_icon = 2130837966;
        public static final int umeng_socialize_action_personal_normal = 2130837967;
        public static final int umeng_socialize_action_personal_selected = 2130837968;
        public static final int umeng_socialize_action_share_icon = 2130837969;
        public static final int umeng_socialize_action_share_normal = 2130837970;
        public static final int umeng_socialize_action_share_selected = 2130837971;
        public static final int umeng_socialize_action_unlike = 2130837972;
        public static final int umeng_socialize_actionbar_bg = 2130837973;
        public static final int umeng_socialize_at_button = 2130837974;
        public static final int umeng_socialize_at_label_bg = 2130837975;
        public static final int umeng_socialize_at_normal = 2130837976;
        public static final int umeng_socialize_at_search_bg = 2130837977;
        public static final int umeng_socialize_at_selected = 2130837978;
        public static final int umeng_socialize_bind_bg = 2130837979;
        public static final int umeng_socialize_bind_bt = 2130837980;
        public static final int umeng_socialize_bind_select_bg = 2130837981;
        public static final int umeng_socialize_button_blue = 2130837982;
        public static final int umeng_socialize_button_grey = 2130837983;
        public static final int umeng_socialize_button_grey_blue = 2130837984;
        public static final int umeng_socialize_button_login = 2130837985;
        public static final int umeng_socialize_button_login_normal = 2130837986;
        public static final int umeng_socialize_button_login_pressed = 2130837987;
        public static final int umeng_socialize_button_red = 2130837988;
        public static final int umeng_socialize_button_red_blue = 2130837989;
        public static final int umeng_socialize_button_white = 2130837990;
        public static final int umeng_socialize_button_white_blue = 2130837991;
        public static final int umeng_socialize_checked = 2130837992;
        public static final int umeng_socialize_comment_bg = 2130837993;
        public static final int umeng_socialize_comment_icon = 2130837994;
        public static final int umeng_socialize_comment_item_bg_shape = 2130837995;
        public static final int umeng_socialize_comment_normal = 2130837996;
        public static final int umeng_socialize_comment_selected = 2130837997;
        public static final int umeng_socialize_commnet_header_bg = 2130837998;
        public static final int umeng_socialize_default_avatar = 2130837999;
        public static final int umeng_socialize_divider_line = 2130838000;
        public static final int umeng_socialize_douban_off = 2130838001;
        public static final int umeng_socialize_douban_on = 2130838002;
        public static final int umeng_socialize_facebook = 2130838003;
        public static final int umeng_socialize_facebook_off = 2130838004;
        public static final int umeng_socialize_fetch_image = 2130838005;
        public static final int umeng_socialize_fetch_image_disabled = 2130838006;
        public static final int umeng_socialize_fetch_location = 2130838007;
        public static final int umeng_socialize_fetch_location_disabled = 2130838008;
        public static final int umeng_socialize_follow_check = 2130838009;
        public static final int umeng_socialize_follow_off = 2130838010;
        public static final int umeng_socialize_follow_on = 2130838011;
        public static final int umeng_socialize_gmail = 2130838012;
        public static final int umeng_socialize_gmail_off = 2130838013;
        public static final int umeng_socialize_google = 2130838014;
        public static final int umeng_socialize_google_off = 2130838015;
        public static final int umeng_socialize_input_bar = 2130838016;
        public static final int umeng_socialize_light_bar_bg = 2130838017;
        public static final int umeng_socialize_light_bar_bg_pad = 2130838018;
        public static final int umeng_socialize_location_grey = 2130838019;
        public static final int umeng_socialize_location_ic = 2130838020;
        public static final int umeng_socialize_location_mark = 2130838021;
        public static final int umeng_socialize_location_off = 2130838022;
        public static final int umeng_socialize_location_on = 2130838023;
        public static final int umeng_socialize_nav_bar_bg = 2130838024;
        public static final int umeng_socialize_nav_bar_bg_pad = 2130838025;
        public static final int umeng_socialize_oauth_check = 2130838026;
        public static final int umeng_socialize_oauth_check_off = 2130838027;
        public static final int umeng_socialize_oauth_check_on = 2130838028;
        public static final int umeng_socialize_pulltorefresh_arrow = 2130838029;
        public static final int umeng_socialize_pv = 2130838030;
        public static final int umeng_socialize_qq_login = 2130838031;
        public static final int umeng_socialize_qq_off = 2130838032;
        public static final int umeng_socialize_qq_on = 2130838033;
        public static final int umeng_socialize_qzone_off = 2130838034;
        public static final int umeng_socialize_qzone_on = 2130838035;
        public static final int umeng_socialize_refersh = 2130838036;
        public static final int umeng_socialize_renren_off = 2130838037;
        public static final int umeng_socialize_renren_on = 2130838038;
        public static final int umeng_socialize_search_icon = 2130838039;
        public static final int umeng_socialize_shape_bt = 2130838040;
        public static final int umeng_socialize_shape_cyan = 2130838041;
        public static final int umeng_socialize_shape_hollow_grey = 2130838042;
        public static final int umeng_socialize_shape_red = 2130838043;
        public static final int umeng_socialize_shape_solid_black = 2130838044;
        public static final int umeng_socialize_shape_solid_grey = 2130838045;
        public static final int umeng_socialize_shape_yellow = 2130838046;
        public static final int umeng_socialize_share_music = 2130838047;
        public static final int umeng_socialize_share_pic = 2130838048;
        public static final int umeng_socialize_share_to_button = 2130838049;
        public static final int umeng_socialize_share_transparent_corner = 2130838050;
        public static final int umeng_socialize_share_video = 2130838051;
        public static final int umeng_socialize_shareboard_item_background = 2130838052;
        public static final int umeng_socialize_sidebar_normal = 2130838053;
        public static final int umeng_socialize_sidebar_selected = 2130838054;
        public static final int umeng_socialize_sidebar_selector = 2130838055;
        public static final int umeng_socialize_sina_off = 2130838056;
        public static final int umeng_socialize_sina_on = 2130838057;
        public static final int umeng_socialize_slate_bg = 2130838058;
        public static final int umeng_socialize_sms = 2130838059;
        public static final int umeng_socialize_sms_off = 2130838060;
        public static final int umeng_socialize_switchbutton_bottom = 2130838061;
        public static final int umeng_socialize_switchbutton_btn_pressed = 2130838062;
        public static final int umeng_socialize_switchbutton_btn_unpressed = 2130838063;
        public static final int umeng_socialize_switchbutton_frame = 2130838064;
        public static final int umeng_socialize_switchbutton_mask = 2130838065;
        public static final int umeng_socialize_switchimage_choose = 2130838066;
        public static final int umeng_socialize_switchimage_unchoose = 2130838067;
        public static final int umeng_socialize_title_back_bt = 2130838068;
        public static final int umeng_socialize_title_back_bt_normal = 2130838069;
        public static final int umeng_socialize_title_back_bt_selected = 2130838070;
        public static final int umeng_socialize_title_right_bt = 2130838071;
        public static final int umeng_socialize_title_right_bt_normal = 2130838072;
        public static final int umeng_socialize_title_right_bt_selected = 2130838073;
        public static final int umeng_socialize_title_tab_button_left = 2130838074;
        public static final int umeng_socialize_title_tab_button_right = 2130838075;
        public static final int umeng_socialize_title_tab_left_normal = 2130838076;
        public static final int umeng_socialize_title_tab_left_pressed = 2130838077;
        public static final int umeng_socialize_title_tab_right_normal = 2130838078;
        public static final int umeng_socialize_title_tab_right_pressed = 2130838079;
        public static final int umeng_socialize_twitter = 2130838080;
        public static final int umeng_socialize_twitter_off = 2130838081;
        public static final int umeng_socialize_tx_off = 2130838082;
        public static final int umeng_socialize_tx_on = 2130838083;
        public static final int umeng_socialize_ucenter_hbg = 2130838084;
        public static final int umeng_socialize_wechat = 2130838085;
        public static final int umeng_socialize_wechat_gray = 2130838086;
        public static final int umeng_socialize_window_shadow_pad = 2130838087;
        public static final int umeng_socialize_wxcircle = 2130838088;
        public static final int umeng_socialize_wxcircle_gray = 2130838089;
        public static final int umeng_socialize_x_button = 2130838090;
        /**
         * The eight un-prefixed names run 2130838091 to 2130838098: unattention_clic,
         * unattention_unclick, uncontacts, uncrowd, unmessage, unsamll_school, unsetting,
         * unsmall_school. unsamll_school precedes unsetting because 'a' sorts before 'e', and
         * unsmall_school follows it because 'm' sorts after 'e'.
         */
        public static final int unattention_clic = 2130838091;
        public static final int unattention_unclick = 2130838092;
        public static final int uncontacts = 2130838093;
        public static final int uncrowd = 2130838094;
        public static final int unmessage = 2130838095;
        public static final int unsamll_school = 2130838096;
        public static final int unsetting = 2130838097;
        public static final int unsmall_school = 2130838098;
        public static final int username = 2130838099;
        /**
         * Each voice_n is immediately followed by voice_n_other, so voice_n equals 2130838100 + 2
         * × (n − 1); voice_3 is 2130838100 + 4 = 2130838104. voice_bg and voice_to_short close the
         * group at 2130838106 and 2130838107.
         */
        public static final int voice_1 = 2130838100;
        public static final int voice_1_other = 2130838101;
        public static final int voice_2 = 2130838102;
        public static final int voice_2_other = 2130838103;
        public static final int voice_3 = 2130838104;
        public static final int voice_3_other = 2130838105;
        public static final int voice_bg = 2130838106;
        public static final int voice_to_short = 2130838107;
        /**
         * The wait_ suffixes are unpadded, so name order puts wait_10, wait_11 and wait_12 between
         * wait_1 and wait_2. The ids run wait_1 2130838108, wait_10 2130838109, wait_11
         * 2130838110, wait_12 2130838111, then wait_2 2130838112 up to wait_9 2130838119. Adding n
         * − 1 to wait_1 gives the right value only for n = 1; for n = 2 it yields 2130838109,
         * which is wait_10.
         */
        public static final int wait_1 = 2130838108;
        public static final int wait_10 = 2130838109;
        public static final int wait_11 = 2130838110;
        public static final int wait_12 = 2130838111;
        public static final int wait_2 = 2130838112;
        public static final int wait_3 = 2130838113;
        public static final int wait_4 = 2130838114;
        public static final int wait_5 = 2130838115;
        public static final int wait_6 = 2130838116;
        public static final int wait_7 = 2130838117;
        public static final int wait_8 = 2130838118;
        public static final int wait_9 = 2130838119;
        public static final int waiting_bg = 2130838120;
        public static final int wheel_bg = 2130838121;
        public static final int wheel_val = 2130838122;
        /**
         * The wx_ block spans forty-six ids, 2130838123 to 2130838168. Most images appear as a
         * base and a _click pair, such as wx_add 2130838123 and wx_add_click 2130838124.
         * wx_mini_user_default (2130838148) precedes wx_miniuser_select (2130838149) because '_'
         * sorts before 'u'.
         */
        public static final int wx_add = 2130838123;
        public static final int wx_add_click = 2130838124;
        public static final int wx_addmore = 2130838125;
        public static final int wx_addmore_click = 2130838126;
        public static final int wx_back = 2130838127;
        public static final int wx_back_click = 2130838128;
        public static final int wx_delete = 2130838129;
        public static final int wx_delete_click = 2130838130;
        public static final int wx_edit = 2130838131;
        public static final int wx_edit_click = 2130838132;
        public static final int wx_load_more = 2130838133;
        public static final int wx_load_more_button_selector = 2130838134;
        public static final int wx_load_more_default = 2130838135;
        public static final int wx_mine = 2130838136;
        public static final int wx_mine_click = 2130838137;
        public static final int wx_mini_blue = 2130838138;
        public static final int wx_mini_delete_button_selector = 2130838139;
        public static final int wx_mini_green = 2130838140;
        public static final int wx_mini_input = 2130838141;
        public static final int wx_mini_input_bg = 2130838142;
        public static final int wx_mini_publish = 2130838143;
        public static final int wx_mini_publish_button_selector = 2130838144;
        public static final int wx_mini_publish_defualt = 2130838145;
        public static final int wx_mini_purple = 2130838146;
        public static final int wx_mini_spinner = 2130838147;
        public static final int wx_mini_user_default = 2130838148;
        public static final int wx_miniuser_select = 2130838149;
        public static final int wx_next = 2130838150;
        public static final int wx_next_click = 2130838151;
        public static final int wx_popwindow_background = 2130838152;
        public static final int wx_popwindow_divider = 2130838153;
        public static final int wx_refresh = 2130838154;
        public static final int wx_refresh_click = 2130838155;
        public static final int wx_refresh_right = 2130838156;
        public static final int wx_refresh_right_click = 2130838157;
        public static final int wx_score_heart = 2130838158;
        public static final int wx_score_item_bg = 2130838159;
        public static final int wx_score_no_one = 2130838160;
        public static final int wx_score_no_three = 2130838161;
        public static final int wx_score_no_two = 2130838162;
        public static final int wx_search = 2130838163;
        public static final int wx_search_click = 2130838164;
        public static final int wx_search_click_left = 2130838165;
        public static final int wx_search_left = 2130838166;
        public static final int wx_update = 2130838167;
        public static final int wx_update_click = 2130838168;
        /**
         * xlistview_arrow carries the highest drawable id, 2130838169, ending the run that began
         * at 2130837504. The 665 steps between the two ends match the 665 lines between them,
         * which confirms the step of one throughout.
         */
        public static final int xlistview_arrow = 2130838169;
    }

    /**
     * Styleable attribute arrays and their indices.
     */
    public static final class StyleableIds {
        /**
         * PullToRefresh holds a single attribute id, so 0, the value of PullToRefresh_mode, is its
         * only valid index. The field is final, but that fixes only the array reference: an
         * element written through it changes the value seen by every reader, and an index of 1 or
         * more throws ArrayIndexOutOfBoundsException. None of the three array values in this class
         * equals a drawable id, since they fall below 2130837504.
         */
        public static final int[] PullToRefresh = {2130771970};
        /**
         * Position of the mode attribute inside PullToRefresh: PullToRefresh[PullToRefresh_mode]
         * is PullToRefresh[0], which is 2130771970. Changing the array's contents or order without
         * changing this index would make the lookup pick a different attribute or fail.
         */
        public static final int PullToRefresh_mode = 0;
        /**
         * custom holds two attribute ids in ascending order, 2130771968 then 2130771969, so its
         * valid indices are 0 and 1. The index constants below refer to positions in this array,
         * not to the alphabetical order of their own names.
         */
        public static final int[] custom = {2130771968, 2130771969};
        /**
         * custom[custom_drawable_after] is custom[1], which is 2130771969. Although "after" sorts
         * before "before" by name, it takes the higher index because its attribute id is the
         * larger one.
         */
        public static final int custom_drawable_after = 1;
        /**
         * custom[custom_drawable_before] is custom[0], which is 2130771968. This index and
         * custom_drawable_after must stay a matching pair of distinct positions within the array's
         * length of two.
         */
        public static final int custom_drawable_before = 0;
    }
}
