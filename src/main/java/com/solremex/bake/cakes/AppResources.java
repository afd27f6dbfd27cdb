/*
 * Assigns a fixed int to each of 289 names for layouts, widgets and attribute keywords, kept as
 * public static finals in the nested IdResources holder. The values run from 2131230720 to
 * 2131231008, one apart in declaration order, so every name has a distinct number. 224 fields are
 * initialized inline and are compile-time constants. The other 65 are blank finals that the static
 * block fills in when IdResources is first initialized. No state or methods are declared, so
 * callers only read these fields.
 */
package com.solremex.bake.cakes;

/**
 * Declares no fields or methods of its own and only groups IdResources, so every id is reached as
 * AppResources.IdResources.name. Being final, the class cannot be subclassed, but it still has the
 * implicit public no-argument constructor.
 */
public final class AppResources {
    /**
     * Holds every id value as a static final int, with no instances needed. Two fields holding the
     * same number would still compile, but they could not be told apart by value. The highest
     * value in use is 2131231008 on wvDetailsTime, so any larger value is free within this class.
     */
    public static final class IdResources {
        /**
         * First value of the sequence; each later field equals this base plus its position, e.g.
         * CTRL is 2131230720 + 1 = 2131230721 and SYM, at position 5, is 2131230725.
         */
        public static final int ALT = 2131230720;
        public static final int CTRL = 2131230721;
        public static final int FUNCTION = 2131230722;
        public static final int META = 2131230723;
        public static final int SHIFT = 2131230724;
        public static final int SYM = 2131230725;
        /**
         * Continues straight after SYM at position 6, giving 2131230720 + 6 = 2131230726, so the
         * one-apart order spans both lowercase and uppercase names.
         */
        public static final int action0 = 2131230726;
        public static final int action_bar = 2131230727;
        public static final int action_bar_activity_content = 2131230728;
        public static final int action_bar_container = 2131230729;
        public static final int action_bar_root = 2131230730;
        public static final int action_bar_spinner = 2131230731;
        public static final int action_bar_subtitle = 2131230732;
        public static final int action_bar_title = 2131230733;
        public static final int action_container = 2131230734;
        public static final int action_context_bar = 2131230735;
        public static final int action_divider = 2131230736;
        public static final int action_image = 2131230737;
        public static final int action_menu_divider = 2131230738;
        public static final int action_menu_presenter = 2131230739;
        public static final int action_mode_bar = 2131230740;
        public static final int action_mode_bar_stub = 2131230741;
        public static final int action_mode_close_button = 2131230742;
        public static final int action_search = 2131230743;
        public static final int action_text = 2131230744;
        public static final int actions = 2131230745;
        public static final int activity_chooser_view_content = 2131230746;
        public static final int activity_main = 2131230747;
        public static final int add = 2131230748;
        /**
         * Has no initializer, so it is a blank final that the static block must assign exactly
         * once. Its value, 2131230749, falls between add at 2131230748 and alertTitle at
         * 2131230750, keeping the run unbroken. Because it is not a constant variable, other
         * classes read it from this class at run time instead of copying it in at compile time,
         * and it cannot be used as a switch case label or an annotation value.
         */
        public static final int adsContainer;
        public static final int alertTitle = 2131230750;
        public static final int all = 2131230751;
        public static final int always = 2131230752;
        public static final int async = 2131230753;
        public static final int auto = 2131230754;
        public static final int barrier = 2131230755;
        public static final int beginning = 2131230756;
        public static final int blocking = 2131230757;
        public static final int bottom = 2131230758;
        /**
         * Starts a run of six blank finals, btnAddToShoppingList through btnRetry, which the
         * static block sets to 2131230759 through 2131230764. The inline buttonPanel then
         * continues at 2131230765.
         */
        public static final int btnAddToShoppingList;
        public static final int btnChiaSe;
        public static final int btnDanhGia;
        public static final int btnLoadMoreApp;
        public static final int btnNoLoadMore;
        public static final int btnRetry;
        public static final int buttonPanel = 2131230765;
        public static final int cancel_action = 2131230766;
        public static final int center = 2131230767;
        public static final int center_horizontal = 2131230768;
        public static final int center_vertical = 2131230769;
        public static final int chains = 2131230770;
        public static final int checkbox = 2131230771;
        public static final int child_fragment_container = 2131230772;
        public static final int chronometer = 2131230773;
        public static final int clip_horizontal = 2131230774;
        public static final int clip_vertical = 2131230775;
        public static final int collapseActionView = 2131230776;
        public static final int container = 2131230777;
        public static final int container_toolbar = 2131230778;
        public static final int content = 2131230779;
        public static final int contentPanel = 2131230780;
        public static final int coordinator = 2131230781;
        public static final int custom = 2131230782;
        public static final int customPanel = 2131230783;
        public static final int decor_content_parent = 2131230784;
        public static final int default_activity_button = 2131230785;
        public static final int design_bottom_sheet = 2131230786;
        public static final int design_menu_item_action_area = 2131230787;
        public static final int design_menu_item_action_area_stub = 2131230788;
        public static final int design_menu_item_text = 2131230789;
        public static final int design_navigation_view = 2131230790;
        public static final int dimensions = 2131230791;
        public static final int direct = 2131230792;
        public static final int disableHome = 2131230793;
        /**
         * Blank final set to 2131230794 in the static block, between the inline disableHome at
         * 2131230793 and edit_query at 2131230795.
         */
        public static final int drawer_layout;
        public static final int edit_query = 2131230795;
        /**
         * edtInputSearch and edt_name take 2131230796 and 2131230797 from the static block, and
         * the inline end resumes at 2131230798.
         */
        public static final int edtInputSearch;
        public static final int edt_name;
        public static final int end = 2131230798;
        public static final int end_padder = 2131230799;
        public static final int enterAlways = 2131230800;
        public static final int enterAlwaysCollapsed = 2131230801;
        public static final int exitUntilCollapsed = 2131230802;
        public static final int expand_activities_button = 2131230803;
        public static final int expanded_menu = 2131230804;
        public static final int favourite_layout = 2131230805;
        public static final int fill = 2131230806;
        public static final int fill_horizontal = 2131230807;
        public static final int fill_vertical = 2131230808;
        public static final int filled = 2131230809;
        public static final int fixed = 2131230810;
        public static final int forever = 2131230811;
        public static final int fragment_navigation_drawer = 2131230812;
        public static final int ghost_view = 2131230813;
        public static final int glide_custom_view_target_tag = 2131230814;
        public static final int gone = 2131230815;
        public static final int group_divider = 2131230816;
        public static final int groups = 2131230817;
        public static final int home = 2131230818;
        public static final int homeAsUp = 2131230819;
        public static final int icon = 2131230820;
        public static final int icon_group = 2131230821;
        public static final int ifRoom = 2131230822;
        public static final int image = 2131230823;
        /**
         * Inline constant 2131230824; the nine imv fields after it, imvCategory through
         * imvShoppingList, are blank finals covering 2131230825 to 2131230833. Code that needs a
         * compile-time constant, such as a switch case label, can use this field but not those.
         */
        public static final int imvAppIcon = 2131230824;
        public static final int imvCategory;
        public static final int imvCheck;
        public static final int imvClearText;
        public static final int imvClose;
        public static final int imvDelete;
        public static final int imvFavorites;
        public static final int imvLoading;
        public static final int imvRecipe;
        public static final int imvShoppingList;
        /**
         * Inline 2131230834 sits between imvShoppingList at 2131230833 and the blank final imvTop
         * at 2131230835, so constant and runtime-assigned fields interleave within the same
         * numbering.
         */
        public static final int imvTick = 2131230834;
        public static final int imvTop;
        public static final int imv_delete;
        public static final int imv_error = 2131230837;
        public static final int imv_icon_search = 2131230838;
        public static final int imv_recipes;
        public static final int info = 2131230840;
        public static final int invisible = 2131230841;
        public static final int italic = 2131230842;
        public static final int item_touch_helper_previous_elevation = 2131230843;
        public static final int labeled = 2131230844;
        public static final int largeLabel = 2131230845;
        public static final int layoutCategory;
        /**
         * Inline 2131230847 between the blank finals layoutCategory at 2131230846 and
         * layoutFavorites at 2131230848. layoutRate at 2131230852 likewise interrupts the layout
         * run.
         */
        public static final int layoutDanhgia = 2131230847;
        public static final int layoutFavorites;
        public static final int layoutItem;
        public static final int layoutLoading;
        public static final int layoutMissing;
        public static final int layoutRate = 2131230852;
        public static final int layoutShoppingList;
        public static final int layoutTop;
        public static final int layout_error;
        public static final int left = 2131230856;
        public static final int line1 = 2131230857;
        public static final int line3 = 2131230858;
        public static final int listMode = 2131230859;
        public static final int list_item = 2131230860;
        /**
         * Blank final set to 2131230861; ln_bottom keeps its inline 2131230862 right after it.
         */
        public static final int lnContent;
        public static final int ln_bottom = 2131230862;
        /**
         * Starts eight consecutive blank finals, loadingDialog through mToolbarSearch, which the
         * static block assigns 2131230863 to 2131230870. The inline masked continues at
         * 2131230871.
         */
        public static final int loadingDialog;
        public static final int loadingFull;
        public static final int mProgressBar;
        public static final int mRecyclerView;
        public static final int mRecyclerViewIngredient;
        public static final int mSwipeRefreshLayout;
        public static final int mToolbar;
        public static final int mToolbarSearch;
        public static final int masked = 2131230871;
        public static final int media_actions = 2131230872;
        public static final int message = 2131230873;
        public static final int middle = 2131230874;
        public static final int mini = 2131230875;
        public static final int mtrl_child_content_container = 2131230876;
        public static final int mtrl_internal_children_alpha_tag = 2131230877;
        public static final int multiply = 2131230878;
        public static final int navigation_header_container = 2131230879;
        public static final int never = 2131230880;
        public static final int none = 2131230881;
        public static final int normal = 2131230882;
        public static final int notification_background = 2131230883;
        public static final int notification_main_column = 2131230884;
        public static final int notification_main_column_container = 2131230885;
        public static final int outline = 2131230886;
        public static final int packed = 2131230887;
        public static final int parallax = 2131230888;
        public static final int parent = 2131230889;
        public static final int parentPanel = 2131230890;
        public static final int parent_matrix = 2131230891;
        public static final int percent = 2131230892;
        public static final int pin = 2131230893;
        public static final int progress_circular = 2131230894;
        public static final int progress_horizontal = 2131230895;
        public static final int radio = 2131230896;
        public static final int right = 2131230897;
        public static final int right_icon = 2131230898;
        public static final int right_side = 2131230899;
        /**
         * Blank final set to 2131230900, filling the gap between right_side at 2131230899 and
         * same_level at 2131230901.
         */
        public static final int rootView;
        public static final int same_level = 2131230901;
        public static final int save_image_matrix = 2131230902;
        public static final int save_non_transition_alpha = 2131230903;
        public static final int save_scale_type = 2131230904;
        public static final int screen = 2131230905;
        public static final int scroll = 2131230906;
        public static final int scrollIndicatorDown = 2131230907;
        public static final int scrollIndicatorUp = 2131230908;
        public static final int scrollView = 2131230909;
        public static final int scrollable = 2131230910;
        public static final int search_badge = 2131230911;
        public static final int search_bar = 2131230912;
        public static final int search_button = 2131230913;
        public static final int search_close_btn = 2131230914;
        public static final int search_edit_frame = 2131230915;
        public static final int search_go_btn = 2131230916;
        public static final int search_mag_icon = 2131230917;
        public static final int search_plate = 2131230918;
        public static final int search_src_text = 2131230919;
        public static final int search_voice_btn = 2131230920;
        public static final int select_dialog_listview = 2131230921;
        public static final int selected = 2131230922;
        public static final int shortcut = 2131230923;
        public static final int showCustom = 2131230924;
        public static final int showHome = 2131230925;
        public static final int showTitle = 2131230926;
        public static final int smallLabel = 2131230927;
        public static final int snackbar_action = 2131230928;
        public static final int snackbar_text = 2131230929;
        public static final int snap = 2131230930;
        public static final int snapMargins = 2131230931;
        public static final int spacer = 2131230932;
        public static final int split_action_bar = 2131230933;
        public static final int spread = 2131230934;
        public static final int spread_inside = 2131230935;
        public static final int src_atop = 2131230936;
        public static final int src_in = 2131230937;
        public static final int src_over = 2131230938;
        public static final int standard = 2131230939;
        public static final int start = 2131230940;
        public static final int status_bar_latest_event_content = 2131230941;
        public static final int stretch = 2131230942;
        public static final int submenuarrow = 2131230943;
        public static final int submit_area = 2131230944;
        /**
         * Blank final set to 2131230945, between submit_area at 2131230944 and tabMode at
         * 2131230946.
         */
        public static final int swipe_layout;
        public static final int tabMode = 2131230946;
        public static final int tag_transition_group = 2131230947;
        public static final int tag_unhandled_key_event_manager = 2131230948;
        public static final int tag_unhandled_key_listeners = 2131230949;
        public static final int text = 2131230950;
        public static final int text2 = 2131230951;
        public static final int textSpacerNoButtons = 2131230952;
        public static final int textSpacerNoTitle = 2131230953;
        public static final int textStart = 2131230954;
        public static final int text_input_password_toggle = 2131230955;
        public static final int textinput_counter = 2131230956;
        public static final int textinput_error = 2131230957;
        public static final int textinput_helper_text = 2131230958;
        public static final int time = 2131230959;
        public static final int title = 2131230960;
        public static final int titleDividerNoCustom = 2131230961;
        public static final int title_template = 2131230962;
        public static final int toolbar_search = 2131230963;
        /**
         * Blank final set to 2131230964, between toolbar_search at 2131230963 and top at
         * 2131230965.
         */
        public static final int toolbar_title;
        public static final int top = 2131230965;
        public static final int topPanel = 2131230966;
        public static final int touch_outside = 2131230967;
        public static final int transition_current_scene = 2131230968;
        public static final int transition_layout_save = 2131230969;
        public static final int transition_position = 2131230970;
        public static final int transition_scene_layoutid_cache = 2131230971;
        public static final int transition_transform = 2131230972;
        /**
         * Starts eighteen consecutive blank finals, tvCategory through tv_done, holding 2131230973
         * to 2131230990. For example tvName is at offset 12 from tvCategory, giving 2131230973 +
         * 12 = 2131230985.
         */
        public static final int tvCategory;
        public static final int tvClose;
        public static final int tvDelete;
        public static final int tvDescription;
        public static final int tvDirection;
        public static final int tvEdit;
        public static final int tvErrorMessage;
        public static final int tvFavCount;
        public static final int tvFavorites;
        public static final int tvHeader;
        public static final int tvIngredient;
        public static final int tvMissing;
        public static final int tvName;
        public static final int tvNutrition;
        public static final int tvRecipeName;
        public static final int tvShoppingList;
        public static final int tvTop;
        public static final int tv_done;
        /**
         * Inline 2131230991 between the blank finals tv_done at 2131230990 and tv_name at
         * 2131230992, so it is the only compile-time constant in this tv stretch.
         */
        public static final int tv_done_label = 2131230991;
        public static final int tv_name;
        public static final int tv_title;
        public static final int uniform = 2131230994;
        public static final int unlabeled = 2131230995;
        public static final int up = 2131230996;
        public static final int useLogo = 2131230997;
        public static final int viewDivider = 2131230998;
        public static final int viewDividerHeader = 2131230999;
        public static final int view_divider = 2131231000;
        public static final int view_offset_helper = 2131231001;
        public static final int visible = 2131231002;
        /**
         * Blank final set to 2131231003, between the inline visible at 2131231002 and withText at
         * 2131231004.
         */
        public static final int vpCategory;
        public static final int withText = 2131231004;
        public static final int wrap = 2131231005;
        public static final int wrap_content = 2131231006;
        /**
         * wvDetails and wvDetailsTime are the last two values, 2131231007 and 2131231008, both
         * assigned in the static block. 2131231008 minus the base 2131230720 is 288, matching the
         * position of the last of the 289 fields.
         */
        public static final int wvDetails;
        public static final int wvDetailsTime;

        static {
            // Runs once, when IdResources is initialized, and it finishes before any code outside
            // the class can read a blank final here. Reading one of these fields triggers that
            // initialization, but reading an inline constant does not. Each blank final must be
            // assigned exactly once in this block, because an omitted or repeated assignment is a
            // compile error.
            adsContainer = 2131230749;
            // Assignments follow declaration order, so each value here is one above the previous
            // inline neighbour. For example 2131230759 comes right after bottom at 2131230758.
            btnAddToShoppingList = 2131230759;
            btnChiaSe = 2131230760;
            btnDanhGia = 2131230761;
            btnLoadMoreApp = 2131230762;
            btnNoLoadMore = 2131230763;
            btnRetry = 2131230764;
            // Assigns the value that keeps the run unbroken between disableHome at 2131230793 and
            // edit_query at 2131230795.
            drawer_layout = 2131230794;
            edtInputSearch = 2131230796;
            edt_name = 2131230797;
            imvCategory = 2131230825;
            imvCheck = 2131230826;
            imvClearText = 2131230827;
            imvClose = 2131230828;
            imvDelete = 2131230829;
            imvFavorites = 2131230830;
            imvLoading = 2131230831;
            imvRecipe = 2131230832;
            imvShoppingList = 2131230833;
            imvTop = 2131230835;
            imv_delete = 2131230836;
            imv_recipes = 2131230839;
            // layoutCategory through layout_error skip 2131230847 and 2131230852, because those
            // belong to the inline layoutDanhgia and layoutRate.
            layoutCategory = 2131230846;
            layoutFavorites = 2131230848;
            layoutItem = 2131230849;
            layoutLoading = 2131230850;
            layoutMissing = 2131230851;
            layoutShoppingList = 2131230853;
            layoutTop = 2131230854;
            layout_error = 2131230855;
            lnContent = 2131230861;
            loadingDialog = 2131230863;
            loadingFull = 2131230864;
            mProgressBar = 2131230865;
            mRecyclerView = 2131230866;
            mRecyclerViewIngredient = 2131230867;
            mSwipeRefreshLayout = 2131230868;
            mToolbar = 2131230869;
            mToolbarSearch = 2131230870;
            // Assigns the only value in the 2131230900 area that no inline field uses.
            rootView = 2131230900;
            swipe_layout = 2131230945;
            toolbar_title = 2131230964;
            // Assigns 2131230973 through 2131230990 in order, ending before 2131230991, which is
            // held by the inline tv_done_label.
            tvCategory = 2131230973;
            tvClose = 2131230974;
            tvDelete = 2131230975;
            tvDescription = 2131230976;
            tvDirection = 2131230977;
            tvEdit = 2131230978;
            tvErrorMessage = 2131230979;
            tvFavCount = 2131230980;
            tvFavorites = 2131230981;
            tvHeader = 2131230982;
            tvIngredient = 2131230983;
            tvMissing = 2131230984;
            tvName = 2131230985;
            tvNutrition = 2131230986;
            tvRecipeName = 2131230987;
            tvShoppingList = 2131230988;
            tvTop = 2131230989;
            tv_done = 2131230990;
            tv_name = 2131230992;
            tv_title = 2131230993;
            // Assigns the value that comes after visible at 2131231002, leaving 2131231004 to
            // 2131231006 for the inline withText, wrap and wrap_content.
            vpCategory = 2131231003;
            wvDetails = 2131231007;
            // Last assignment, 2131231008, which is the largest value in the class; a new field
            // given a free number above it keeps all values distinct.
            wvDetailsTime = 2131231008;
        }
    }
}
