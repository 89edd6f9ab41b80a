/*
 * Holds the user-interface texts as static methods that each return a String literal or call
 * another method of the class, so callers get text only through these calls. Many names are
 * aliases of one base method, so editing the base literal changes every alias at once. Other names
 * return their own copy of a text that looks the same, and those copies must be edited separately.
 * The two array methods build a new array on each call, so a caller may change its copy without
 * affecting other callers. There is no state and no required order of calls.
 */
package unnamed;

/**
 * The texts of the user interface (Vietnamese).
 */
public final class Strings {

    /**
     * The private empty constructor keeps the class from being instantiated, so every text is
     * reached through the static methods.
     */
    private Strings() {
    }

    // Soft keys and common labels
    public static String backLabel() { return "Trở về"; }
    /**
     * back, backText, getBackLabel, getBackText and menuBack all call backLabel, so changing that
     * single literal renames every back key. returnLabel returns a separate text of its own.
     */
    public static String back() { return backLabel(); }
    public static String backText() { return backLabel(); }
    public static String getBackLabel() { return backLabel(); }
    public static String getBackText() { return backLabel(); }
    public static String returnLabel() { return "Quay lại"; }
    public static String menuBack() { return backLabel(); }
    /**
     * closeText calls closeLabel and adds no text of its own.
     */
    public static String closeLabel() { return "Đóng"; }
    public static String closeText() { return closeLabel(); }
    /**
     * cancelLabel also names the cancel command that TextBox.openEditor adds to the phone's own
     * editor, and cancelText and getCancel call it.
     */
    public static String cancelLabel() { return "Hủy"; }
    public static String cancelText() { return cancelLabel(); }
    public static String getCancel() { return cancelLabel(); }
    /**
     * select, selectText, getSelectLabel, getSelectText, chooseText and mapSelectLabel all call
     * selectLabel, so the map chooser's key changes along with every other select key.
     */
    public static String selectLabel() { return "Chọn"; }
    public static String select() { return selectLabel(); }
    public static String selectText() { return selectLabel(); }
    public static String getSelectLabel() { return selectLabel(); }
    public static String getSelectText() { return selectLabel(); }
    public static String chooseText() { return selectLabel(); }
    /**
     * confirmText calls confirm. addFriendLabel, which sits between them, is unrelated to either.
     */
    public static String confirm() { return "Xác nhận"; }
    public static String addFriendLabel() { return "Kết bạn"; }
    public static String confirmText() { return confirm(); }
    public static String acceptLabel() { return "Đồng ý"; }
    public static String nextLabel() { return "Tiếp"; }
    public static String previousLabel() { return "Trước"; }
    public static String startLabel() { return "Bắt đầu"; }
    /**
     * resumeLabel calls continueText, so the resume and continue keys always show the same text.
     */
    public static String continueText() { return "Tiếp tục"; }
    public static String resumeLabel() { return continueText(); }
    public static String helpLabel() { return "Hướng dẫn"; }
    public static String menuLabel() { return "Menu"; }
    /**
     * getExitLabel and quitLabel both call exitLabel.
     */
    public static String exitLabel() { return "Thoát"; }
    public static String getExitLabel() { return exitLabel(); }
    public static String quitLabel() { return exitLabel(); }
    /**
     * getInfoText calls infoLabel. menuInfo in the battle group returns its own literal with the
     * same letters, so it does not follow edits made here.
     */
    public static String infoLabel() { return "Thông tin"; }
    public static String getInfoText() { return infoLabel(); }
    public static String replyLabel() { return "Trả lời"; }
    public static String getDetailsText() { return "Chi tiết"; }
    public static String viewText() { return "Xem"; }
    public static String optionsText() { return "Tùy chọn"; }
    public static String roomPasswordLabel() { return "Mật khẩu phòng"; }
    public static String removeLabel() { return "Xóa"; }
    public static String buyLabel() { return "Mua"; }
    /** The map chooser's key (ItemGridScreen). */
    public static String mapSelectLabel() { return selectLabel(); }
    public static String shopLabel() { return "Cửa hàng"; }
    public static String registerLabel() { return "Đăng ký"; }
    public static String upgradeLabel() { return "Nâng cấp"; }

    // Waiting and results
    public static String loading() { return "Đang tải..."; }
    /**
     * loadingText calls loading, and so does selectGameNotice in the rooms group, so that notice
     * changes with this text.
     */
    public static String loadingText() { return loading(); }
    public static String waitText() { return "Vui lòng chờ..."; }
    public static String waitingText() { return waitText(); }
    /**
     * busyMessage and busyNotice are two different texts. processingText calls the first and
     * getBusyText calls the second.
     */
    public static String busyMessage() { return "Đang xử lý..."; }
    public static String processingText() { return busyMessage(); }
    public static String busyNotice() { return "Đang xử lý, vui lòng chờ."; }
    public static String getBusyText() { return busyNotice(); }
    /**
     * getSending returns the text without the trailing dots, while sendingText includes them.
     * Neither calls the other.
     */
    public static String getSending() { return "Đang gửi"; }
    public static String sendingText() { return "Đang gửi..."; }
    public static String getSaving() { return "Đang lưu..."; }
    public static String getSavedText() { return "Đã lưu."; }
    public static String sentText() { return "Đã gửi."; }
    /**
     * actionText and selectItemNotice call requestSentText. getStartText in the shop group is a
     * longer literal of its own and is not derived from this one.
     */
    public static String requestSentText() { return "Đã gửi yêu cầu."; }
    public static String getOkText() { return "Thành công!"; }
    public static String actionText() { return requestSentText(); }
    public static String selectedText() { return "Đã chọn."; }
    public static String returnMessage() { return "Đang trở về..."; }
    public static String quitMessage() { return "Đã thoát."; }
    public static String getConfirmText() { return "Bạn có chắc chắn không?"; }
    public static String saveQuestion() { return "Bạn có muốn lưu thay đổi không?"; }

    // Connection and login
    public static String connecting() { return "Đang kết nối..."; }
    /**
     * getConnecting calls connecting, and getLoginLabel below calls login.
     */
    public static String getConnecting() { return connecting(); }
    public static String connectionLostText() { return "Mất kết nối với máy chủ."; }
    public static String leftServerText() { return "Đã rời máy chủ, mời đăng nhập lại."; }
    public static String getUnknownError() { return "Có lỗi xảy ra, vui lòng thử lại."; }
    public static String login() { return "Đăng nhập"; }
    public static String betLabel() { return "Tiền cược"; }
    public static String getLoginLabel() { return login(); }
    /**
     * The unit inside betPrompt is part of its own literal. It is not built from currencyText, so
     * renaming the currency leaves this prompt unchanged.
     */
    public static String betPrompt() { return "Nhập tiền cược (xu):"; }
    public static String loggingIn() { return "Đang đăng nhập..."; }
    public static String username() { return "Tài khoản"; }
    public static String password() { return "Mật khẩu"; }
    public static String remember() { return "Ghi nhớ"; }
    public static String forget() { return "Bỏ ghi nhớ"; }
    /**
     * passwordRetypeMismatch and passwordConfirmMismatch are separate literals, so each must be
     * edited where it is used.
     */
    public static String passwordRetypeMismatch() { return "Mật khẩu nhập lại không khớp."; }
    public static String missingUserText() { return "Chưa nhập tên đăng nhập"; }
    public static String missingPasswordText() { return "Chưa nhập mật khẩu"; }
    public static String confirmNamePrompt() { return "Nhập tên đăng nhập:"; }
    public static String passwordConfirmMismatch() { return "Mật khẩu xác nhận không khớp."; }
    public static String updatedText() { return "Cập nhật thành công."; }
    public static String downloading() { return "Đang tải"; }
    public static String downloadLaterLabel() { return "Tải sau"; }
    public static String roomNumberPrompt() { return "Nhập số phòng:"; }
    public static String playerCountLabel() { return "Số người"; }
    public static String roomNamePrompt() { return "Nhập tên phòng:"; }

    // Empty input
    public static String nameRequired() { return "Bạn chưa nhập tên."; }
    /**
     * emptyNameMessage, emptyNameError and emptyNameText all call nameRequired.
     */
    public static String emptyNameMessage() { return nameRequired(); }
    public static String emptyNameError() { return nameRequired(); }
    public static String emptyNameText() { return nameRequired(); }
    public static String emptyCodeMessage() { return "Bạn chưa nhập mã."; }
    public static String emptyCardCodeText() { return "Bạn chưa nhập mã thẻ."; }
    public static String emptyPasswordText() { return "Bạn chưa nhập mật khẩu."; }
    public static String retypePasswordPrompt() { return "Nhập lại mật khẩu:"; }

    // Settings
    public static String optionsTitle() { return "CÀI ĐẶT"; }
    public static String soundLabel() { return "Âm thanh"; }
    public static String vibrateLabel() { return "Rung"; }
    public static String graphicLabel() { return "Đồ họa"; }
    public static String drawRgbLabel() { return "Hiệu ứng"; }
    public static String blockInviteLabel() { return "Chặn lời mời"; }
    public static String graphicsQuality() { return "Chất lượng đồ họa"; }
    public static String volume() { return "Âm lượng"; }
    /**
     * Each call returns a new three-element array, indexed 0 to 2 in the order of the literals.
     * The caller therefore owns that copy and can change it without affecting later calls.
     */
    public static String[] loadGraphicNames() { return new String[]{"Thấp", "Trung bình", "Cao"}; }

    // Currencies and units
    public static String currencyText() { return "xu"; }
    /**
     * currencyName, primaryCurrency, getCurrencyUnit, getGoldSuffix, coins and coinUnit all call
     * currencyText, so the first currency's unit lives in a single literal.
     */
    public static String currencyName() { return currencyText(); }
    public static String primaryCurrency() { return currencyText(); }
    public static String getCurrencyUnit() { return currencyText(); }
    public static String getGoldSuffix() { return currencyText(); }
    public static String coins() { return currencyText(); }
    public static String coinUnit() { return currencyText(); }
    public static String secondCurrencyText() { return "lượng"; }
    /**
     * secondaryCurrency, getCurrencySuffix, getPointsSuffix, orb and gemUnit all call
     * secondCurrencyText.
     */
    public static String secondaryCurrency() { return secondCurrencyText(); }
    public static String getCurrencySuffix() { return secondCurrencyText(); }
    public static String getPointsSuffix() { return secondCurrencyText(); }
    public static String orb() { return secondCurrencyText(); }
    public static String gemUnit() { return secondCurrencyText(); }
    /**
     * The literal starts with a space, so a count can be written directly in front of it. For
     * example, 7 followed by this suffix reads as the number, a space, then the word.
     */
    public static String daysSuffix() { return " ngày"; }
    public static String quantityTitle() { return "Số lượng"; }
    public static String quantityUnit() { return "cái"; }
    /**
     * unitLabel calls quantityUnit.
     */
    public static String unitLabel() { return quantityUnit(); }
    public static String quantityPrompt() { return "Nhập số lượng:"; }
    /**
     * getScorePrefix and scoreLabel both end with a space, so a number appended right after them
     * stays separated. pointsSuffix has no leading space, so the caller supplies any gap before
     * it.
     */
    public static String getScorePrefix() { return "Bạn đang có "; }
    public static String scoreLabel() { return "Điểm của bạn: "; }
    public static String pointsSuffix() { return "điểm"; }

    // Stats
    public static String statName0() { return "Máu"; }
    public static String statName1() { return "Sức mạnh"; }
    public static String statName2() { return "Phòng thủ"; }
    public static String statName3() { return "May mắn"; }
    public static String statName4() { return "Đồng đội"; }
    /**
     * statLabelN, getStatLabelN and abilityNameN each call statNameN with the same N, from 0 to 4.
     * Editing statName0 through statName4 therefore renames all fifteen aliases.
     */
    public static String statLabel0() { return statName0(); }
    public static String statLabel1() { return statName1(); }
    public static String statLabel2() { return statName2(); }
    public static String statLabel3() { return statName3(); }
    public static String statLabel4() { return statName4(); }
    public static String getStatLabel0() { return statName0(); }
    public static String getStatLabel1() { return statName1(); }
    public static String getStatLabel2() { return statName2(); }
    public static String getStatLabel3() { return statName3(); }
    public static String getStatLabel4() { return statName4(); }
    public static String abilityName0() { return statName0(); }
    public static String abilityName1() { return statName1(); }
    public static String abilityName2() { return statName2(); }
    public static String abilityName3() { return statName3(); }
    public static String abilityName4() { return statName4(); }
    public static String getStatsTitle() { return "Chỉ số"; }
    public static String resetLabel() { return "Đặt lại"; }
    public static String applyLabel() { return "Lưu"; }
    public static String saveAddedPointsQuestion() { return "Bạn có muốn lưu các điểm đã cộng không?"; }
    /**
     * firstStatLabel, secondStatLabel and thirdStatLabel return their own literals, equal to
     * statName0 through statName2. They do not call those methods, so edits there do not reach
     * these three.
     */
    public static String firstStatLabel() { return "Máu"; }
    public static String secondStatLabel() { return "Sức mạnh"; }
    public static String thirdStatLabel() { return "Phòng thủ"; }

    // Items and shop
    public static String shopTitle() { return "CỬA HÀNG"; }
    public static String buyWithXuLabel() { return "Mua bằng xu"; }
    public static String buyWithLuongLabel() { return "Mua bằng lượng"; }
    /**
     * quantityLabel has the same text as quantityTitle, but each is a separate literal.
     */
    public static String quantityLabel() { return "Số lượng"; }
    public static String unlockLabel() { return "Mở khóa"; }
    public static String priceLabel() { return "Giá"; }
    /**
     * pricePrefix ends with a space so that the price can be appended straight after it.
     */
    public static String pricePrefix() { return "Mua với giá "; }
    public static String balanceLabel() { return "Bạn có"; }
    public static String purchaseText() { return "Bạn có muốn mua không?"; }
    public static String purchaseNotice() { return "Đang gửi yêu cầu mua..."; }
    public static String notEnoughText() { return "Bạn không đủ xu."; }
    /**
     * getNotEnoughText calls notEnoughText. notEnoughGold below ends with a space so that the
     * amount the player holds can follow it.
     */
    public static String getNotEnoughText() { return notEnoughText(); }
    public static String notEnoughGold() { return "Không đủ xu, bạn chỉ có "; }
    public static String expiresLabel() { return "Hạn dùng"; }
    public static String rankLabel() { return "Cấp"; }
    public static String dropLabel() { return "Vứt bỏ"; }
    public static String useMessagePrefix() { return "Dùng"; }
    public static String useConfirmMessage() { return "Đang sử dụng vật phẩm..."; }
    public static String getUseText() { return "Sử dụng"; }
    public static String membersLabel() { return "Thành viên"; }
    public static String getEquipText() { return "Trang bị"; }
    public static String getUnequipText() { return "Tháo ra"; }
    public static String emptyListMessage() { return "Danh sách trống."; }
    public static String itemsTitle() { return "VẬT PHẨM"; }
    public static String drillText() { return "Đục lỗ"; }
    public static String slot() { return "Mốc"; }
    /**
     * primaryOptionText returns the same letters as buyWithXuLabel, and balanceText returns the
     * same letters as buyWithLuongLabel, not balanceLabel. All four are independent literals.
     */
    public static String primaryOptionText() { return "Mua bằng xu"; }
    public static String balanceText() { return "Mua bằng lượng"; }
    public static String getStartText() { return "Đã gửi yêu cầu mua."; }
    public static String levelText() { return "Cấp độ"; }
    public static String levelRewardsTitle() { return "QUÀ CẤP ĐỘ"; }
    public static String getCollectionTitle() { return "BỘ SƯU TẬP"; }
    public static String wheelLeftLabel() { return "Quay"; }
    public static String wheelCenterLabel() { return "Mua lượt"; }

    /** In-game item names, indexed by item kind (0..38). */
    public static String[] itemNames() {
        // Each call builds a new 39-element array, where index k is the name of item kind k from 0
        // to 38. Callers that read it often pay for the allocation on every call.
        return new String[]{
            "Tiếp máu", "Tiếp máu đồng đội", "Dịch chuyển", "Tàng hình", "Bắn hai lần",
            "Tăng sát thương", "Đóng băng", "Đạn độc", "Ngắm chuẩn", "Khiên bảo vệ",
            "Đào đất", "Đạn xuyên đất", "Bom nguyên tử", "Mưa sao băng", "Lỗ đen",
            "Tên lửa", "Đạn nảy", "Bom chùm", "Đạn khoan", "Mìn",
            "Đạn lửa", "Đạn sét", "Tăng tốc", "Nhảy cao", "Thêm lượt",
            "Xóa gió", "Đổi gió", "Hút máu", "Giáp thép", "Lá chắn gió",
            "Đạn định vị", "Bom khói", "Phá khiên", "Giảm sát thương", "Hồi sinh",
            "Đạn tuyết", "Xây tường", "Trọng lực", "Đạn ma thuật"
        };
    }

    // Rooms, friends and rankings
    public static String areaTitle() { return "KHU VỰC"; }
    public static String roomLabel() { return "Phòng"; }
    public static String headerText() { return "Danh sách"; }
    /**
     * Each call returns a new five-element array. Entries 0 and 2 hold the same letters, and so do
     * entries 1 and 4, so two indices share each of those two titles.
     */
    public static String[] modeTitles() { return new String[]{"BẠN BÈ", "NGƯỜI CHƠI", "BẠN BÈ", "MỜI CHƠI", "NGƯỜI CHƠI"}; }
    public static String itemRankingTitle() { return "XẾP HẠNG"; }
    public static String rankingTitle() { return "BẢNG XẾP HẠNG"; }
    public static String rankingOptionLabel() { return "Xếp hạng"; }
    public static String inviteLabel() { return "Mời"; }
    /**
     * emptyListTitle, emptyListHint and emptyListFooter read as three consecutive lines of one
     * message. The hint and the footer split a single sentence between them.
     */
    public static String emptyListTitle() { return "Bạn chưa có bạn bè."; }
    public static String emptyListHint() { return "Hãy kết bạn với người chơi"; }
    public static String emptyListFooter() { return "khác để cùng chơi."; }
    public static String inviteText() { return "Đã gửi lời mời."; }
    /**
     * messageToPrefix ends with a space so that the recipient's name can be appended straight
     * after it.
     */
    public static String messageToPrefix() { return "Nhắn tin cho "; }
    public static String messageSentText() { return "Đã gửi tin nhắn."; }
    public static String roomSettingsLabel() { return "Cài đặt phòng"; }
    public static String nameLabel() { return "Tên đăng nhập"; }
    public static String phoneLabel() { return "Gọi điện"; }
    /**
     * selectItemNotice calls requestSentText, so it shows the same text as actionText.
     */
    public static String selectItemNotice() { return requestSentText(); }
    public static String viewInfoLabel() { return "Xem thông tin"; }
    /**
     * getKickedPrefix has no trailing space and getKickedSuffix has no leading space, so any gap
     * around a name placed between them is up to the caller.
     */
    public static String getKickedPrefix() { return "Đã đuổi"; }
    public static String getKickedSuffix() { return "ra khỏi phòng"; }
    public static String getNoPlayers() { return "Không có người chơi nào."; }
    public static String getDeclined() { return "Người chơi đã từ chối lời mời."; }
    public static String getBusyReply() { return "Người chơi đang bận."; }
    public static String cannotKickReadyText() { return "Không thể mời người chơi đã sẵn sàng ra khỏi phòng."; }
    public static String levelWarningText() { return "Cấp độ của bạn chưa đủ để vào phòng này."; }
    public static String joiningText() { return "Đang vào phòng..."; }
    public static String startDeniedNotice() { return "Bạn đã sẵn sàng, chờ chủ phòng bắt đầu."; }
    public static String selectGameLabel() { return "Xem danh sách"; }
    /**
     * selectGameNotice calls loading rather than holding a text of its own.
     */
    public static String selectGameNotice() { return loading(); }
    public static String upgradeDone() { return "Đã gửi yêu cầu nâng cấp."; }

    // Team list and details
    public static String getListTitle() { return "BIỆT ĐỘI"; }
    public static String introLabel() { return "Giới thiệu"; }
    public static String getExpLabel() { return "Kinh nghiệm"; }
    public static String getGoldLabel() { return "Quỹ"; }
    public static String getTitleLabel() { return "Danh hiệu"; }
    public static String getEmptyMessage() { return "Chưa có hiệu ứng nào đang hoạt động."; }
    public static String getTimeLabel() { return "Còn lại"; }
    public static String getUndoText() { return "Bỏ chọn"; }

    // Rewards, missions and messages
    public static String mailTitle() { return "TIN NHẮN"; }
    public static String senderLabel() { return "Người gửi"; }
    /**
     * emptyLine1, emptyLine2 and emptyLine3 read as three lines of one message. The first two
     * lines split a single sentence between them.
     */
    public static String emptyLine1() { return "Hiện chưa có"; }
    public static String emptyLine2() { return "tin nhắn nào."; }
    public static String emptyLine3() { return "Hãy quay lại sau!"; }
    /**
     * detailPrompt ends with a space so that a name can be appended straight after it.
     */
    public static String detailPrompt() { return "Nhập nội dung cho "; }
    public static String claimLabel() { return "Nhận thưởng"; }
    public static String getSmsDisabled() { return "Không thể gửi tin nhắn SMS."; }
    /**
     * smsSentText has the same letters as messageSentText, but each is a separate literal, so they
     * can be edited apart.
     */
    public static String smsSentText() { return "Đã gửi tin nhắn."; }
    public static String smsFailedText() { return "Gửi tin nhắn không thành công."; }

    // Battle
    public static String menuInfo() { return "Thông tin"; }
    public static String menuSurrender() { return "Đầu hàng"; }
    public static String menuReset() { return "Hồi đầy máu"; }
    public static String menuSettings() { return "Cài đặt"; }
    public static String menuLogout() { return "Đăng xuất"; }
    public static String menuMessages() { return "Tin nhắn"; }
    public static String menuResetTurn() { return "Làm lại lượt"; }
    /**
     * resultTextDraw, resultTextTeam1 and resultTextTeam2 are three separate results: a draw, a
     * win for team 1 and a win for team 2.
     */
    public static String resultTextDraw() { return "HÒA"; }
    public static String resultTextTeam1() { return "ĐỘI 1 THẮNG"; }
    public static String resultTextTeam2() { return "ĐỘI 2 THẮNG"; }
    public static String rewardLabel() { return "Thưởng"; }
    public static String cameraHint() { return "Chế độ xem bản đồ"; }
    /**
     * errorSuffix starts with a space so that it can be appended directly to the end of another
     * text.
     */
    public static String errorSuffix() { return " (lỗi)"; }
    public static String itemScreenMessage() { return "Bạn có muốn dùng vật phẩm này?"; }
    public static String homeScreenMessage() { return "Bạn có muốn trở về màn hình chính?"; }

    // Tutorial steps
    public static String guideNoHitPoints() { return "Khi hết máu, bạn sẽ thua trận."; }
    /**
     * The guide texts are independent literals. None of them calls another method, so each can be
     * reworded on its own.
     */
    public static String guideMoveAndAim() { return "Nhấn trái, phải để di chuyển; lên, xuống để chỉnh góc bắn."; }
    public static String guideTurnTime() { return "Mỗi lượt có giới hạn thời gian, hết giờ sẽ mất lượt."; }
    public static String guideChargeShot() { return "Giữ phím bắn để tích lực, thả ra để bắn."; }
    public static String guideChooseItems() { return "Chọn vật phẩm để hỗ trợ trong trận đấu."; }
    public static String guideFallOff() { return "Đối thủ rơi khỏi bản đồ cũng bị tính là thua."; }
    public static String guideDone() { return "Bạn đã hoàn thành phần hướng dẫn."; }
    public static String guideExit() { return "Thoát hướng dẫn"; }
}
