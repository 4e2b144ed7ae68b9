package com.brilalor.maintenance;

public final class R {

    private R() {
    }

    public static final class layout {
        private layout() {
        }

        public static int activity_admin_requests = 2131427356;
        public static int activity_admin_user_permissions = 2131427357;
        public static int activity_admin_users = 2131427358;
        public static int activity_login = 2131427359;
        public static int activity_main = 2131427360;
        public static int activity_settings = 2131427361;
        public static int dialog_edit_installation = 2131427378;
        public static int item_installation = 2131427381;
        public static int item_pending_change = 2131427382;
    }

    public static final class string {
        private string() {
        }

        public static int app_name = 2131689539;
        public static int cancel = 2131689557;
        public static int save = 2131689707;
        public static int back = 2131689543;
        public static int operation_failed = 2131689688;

        public static int login_title = 2131689583;
        public static int username = 2131689741;
        public static int password = 2131689689;
        public static int login = 2131689580;
        public static int demo_accounts = 2131689566;
        public static int login_fill_fields = 2131689581;
        public static int login_invalid = 2131689582;

        public static int code = 2131689563;
        public static int name = 2131689685;
        public static int address = 2131689501;
        public static int postal_code = 2131689701;
        public static int city = 2131689561;
        public static int access_info = 2131689499;
        public static int sector = 2131689713;
        public static int personal_note = 2131689699;
        public static int search_hint = 2131689708;
        public static int edit_installation = 2131689568;
        public static int add_installation = 2131689500;
        public static int installation_required_fields = 2131689578;
        public static int approve = 2131689542;
        public static int reject = 2131689702;
        public static int admin_only = 2131689502;

        public static int app_ready_message = 2131689540;
        public static int no_installations = 2131689686;
        public static int no_pending_requests = 2131689687;
        public static int admin_requests = 2131689503;
        public static int logout = 2131689584;
        public static int server_unreachable = 2131689714;
        public static int connected_as = 2131689564;
        public static int create_not_allowed_by_policy = 2131689565;
        public static int pending_create_sent = 2131689695;
        public static int field_locked_by_policy = 2131689574;
        public static int pending_update_sent = 2131689698;
        public static int pending_update_auto_approved = 2131689697;
        public static int personal_note_saved = 2131689700;
        public static int pending_requests_title = 2131689696;
        public static int request_approved = 2131689703;
        public static int request_rejected = 2131689704;

        public static int settings_title = 2131689727;
        public static int settings_manage_users = 2131689726;
        public static int edit = 2131689567;
        public static int settings_account_title = 2131689718;
        public static int settings_account_role_label = 2131689717;
        public static int settings_account_name_label = 2131689716;
        public static int settings_account_id_label = 2131689715;
        public static int settings_api_base_url_label = 2131689719;
        public static int settings_app_version_label = 2131689721;
        public static int settings_app_version_value = 2131689722;
        public static int settings_app_title = 2131689720;
        public static int settings_auto_refresh = 2131689723;
        public static int settings_update_title = 2131689736;
        public static int settings_update_description = 2131689731;
        public static int settings_update_checking = 2131689730;
        public static int settings_check_update_button = 2131689724;
        public static int settings_update_available_title = 2131689729;
        public static int settings_update_available_message = 2131689728;
        public static int settings_update_opening_download = 2131689734;
        public static int settings_update_failed = 2131689732;
        public static int settings_update_install_external_hint = 2131689733;
        public static int settings_update_up_to_date = 2131689737;
        public static int settings_update_placeholder = 2131689735;

        public static int admin_users_title = 2131689536;
        public static int admin_users_reload = 2131689531;
        public static int admin_users_save_profile = 2131689532;
        public static int admin_users_change_password = 2131689515;
        public static int admin_users_delete_button = 2131689519;
        public static int admin_users_create_title = 2131689517;
        public static int admin_users_create_button = 2131689516;
        public static int admin_users_none_selected = 2131689528;
        public static int admin_users_loading = 2131689526;
        public static int admin_users_loaded = 2131689525;
        public static int admin_users_empty = 2131689524;
        public static int admin_users_selected = 2131689535;
        public static int admin_users_select_existing = 2131689534;
        public static int admin_users_new_password_hint = 2131689527;
        public static int admin_users_delete_confirm_title = 2131689521;
        public static int admin_users_delete_confirm_message = 2131689520;
        public static int admin_users_password_too_short = 2131689530;
        public static int admin_users_username_invalid = 2131689537;
        public static int global_saved_admin = 2131689575;
        public static int admin_users_saved = 2131689533;
        public static int admin_users_password_saved = 2131689529;
        public static int admin_users_created = 2131689518;
        public static int admin_users_deleted = 2131689523;
        public static int admin_users_delete_self_forbidden = 2131689522;
        public static int role_admin = 2131689705;
        public static int role_technician = 2131689706;

        public static int admin_user_permissions_title = 2131689514;
        public static int admin_user_permissions_reload = 2131689510;
        public static int admin_user_permissions_save = 2131689511;
        public static int admin_user_permissions_choose_user = 2131689505;
        public static int admin_user_permissions_editable_fields = 2131689506;
        public static int admin_user_permissions_auto_approve = 2131689504;
        public static int admin_user_permissions_loading = 2131689509;
        public static int admin_user_permissions_loaded = 2131689508;
        public static int admin_user_permissions_saved = 2131689512;
        public static int admin_user_permissions_empty = 2131689507;
        public static int admin_user_permissions_selected = 2131689513;
        public static int settings_manage_user_permissions = 2131689725;
    }

    public static final class color {
        private color() {
        }

        public static int md_theme_light_primary = 2131034813;
        public static int md_theme_light_onPrimary = 2131034812;
        public static int md_theme_light_background = 2131034810;
        public static int md_theme_light_onBackground = 2131034811;
        public static int md_theme_dark_primary = 2131034809;
        public static int md_theme_dark_onPrimary = 2131034808;
        public static int md_theme_dark_background = 2131034806;
        public static int md_theme_dark_onBackground = 2131034807;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int clime_logo = 2131165313;
    }

    public static final class mipmap {
        private mipmap() {
        }

        public static int ic_launcher = 2131558400;
        public static int ic_launcher_round = 2131558401;
    }

    public static final class style {
        private style() {
        }

        public static int Theme_AndroidMaintenance = 2131755531;
    }

    public static final class xml {
        private xml() {
        }

        public static int backup_rules = 2131886080;
        public static int data_extraction_rules = 2131886081;
    }

    public static final class id {
        private id() {
        }

        public static int loginLogo = 2131231005;
        public static int loginTitle = 2131231006;
        public static int usernameLayout = 2131231282;
        public static int usernameInput = 2131231281;
        public static int passwordLayout = 2131231118;
        public static int passwordInput = 2131231117;
        public static int loginButton = 2131231004;
        public static int topBar = 2131231259;
        public static int addInstallationFab = 2131230796;
        public static int installationRecycler = 2131230986;
        public static int pendingRecycler = 2131231123;
        public static int adminRequestsButton = 2131230799;
        public static int logoutButton = 2131231007;
        public static int nameText = 2131231071;
        public static int codeText = 2131230859;
        public static int targetText = 2131231236;
        public static int summaryText = 2131231220;
        public static int selectedUserText = 2131231178;
        public static int changePasswordButton = 2131230846;
        public static int deleteUserButton = 2131230888;
        public static int requestTypeText = 2131231142;
        public static int requesterText = 2131231143;
        public static int dateText = 2131230882;
        public static int newPasswordInput = 2131231082;
        public static int sectorInput = 2131231174;
        public static int postalCodeInput = 2131231131;
        public static int codeInput = 2131230858;
        public static int addressInput = 2131230797;
        public static int cityInput = 2131230852;
        public static int accessInfoInput = 2131230735;
        public static int personalNoteInput = 2131231125;
        public static int headerText = 2131230968;
        public static int nameInput = 2131231070;
        public static int accessText = 2131230736;
        public static int editButton = 2131230920;
        public static int saveUserButton = 2131231152;
        public static int autoApproveSwitch = 2131230816;
        public static int editAddressSwitch = 2131230919;
        public static int editPostalCodeSwitch = 2131230926;
        public static int editCitySwitch = 2131230921;
        public static int editAccessInfoSwitch = 2131230918;
        public static int editPersonalNoteSwitch = 2131230925;
        public static int editCodeSwitch = 2131230922;
        public static int editNameSwitch = 2131230924;
        public static int editSectorSwitch = 2131230928;
        public static int createUsernameInput = 2131230877;
        public static int createFullNameInput = 2131230873;
        public static int createPasswordInput = 2131230874;
        public static int createRoleSpinner = 2131230875;
        public static int createUserButton = 2131230876;
        public static int userInfoText = 2131231279;
        public static int userSpinner = 2131231280;
        public static int savePermissionsButton = 2131231151;
        public static int reloadPermissionsButton = 2131231139;
        public static int editFullNameInput = 2131230923;
        public static int sortSpinner = 2131231196;
        public static int backButton = 2131230821;
        public static int settingsTitleText = 2131231181;
        public static int autoRefreshSwitch = 2131230820;
        public static int checkUpdateButton = 2131230847;
        public static int accountRoleValue = 2131230772;
        public static int accountNameValue = 2131230771;
        public static int accountIdValue = 2131230770;
        public static int apiBaseUrlValue = 2131230809;
        public static int appVersionValue = 2131230810;
        public static int managePermissionsButton = 2131231009;
        public static int updateStatusText = 2131231277;
        public static int reloadUsersButton = 2131231140;
        public static int existingUserSpinner = 2131230939;
        public static int emptyText = 2131230933;
        public static int addressText = 2131230798;
        public static int approveButton = 2131230811;
        public static int editRoleSpinner = 2131230927;
        public static int manageUsersButton = 2131231010;
        public static int personalText = 2131231126;
        public static int rejectButton = 2131231138;
        public static int searchInput = 2131231163;
        public static int sectorText = 2131231175;
        public static int settingsButton = 2131231180;
    }
}
