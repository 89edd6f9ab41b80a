package unnamed;

import coreLG.GameCore;

final class SearchAction implements Action {
    private SearchForm form;

    SearchAction(SearchForm form) {
        this.form = form;
    }

    /**
     * The name is lowercased and trimmed, while the keyword is used as typed, so a blank keyword
     * still passes the empty check.
     */
    public final void execute() {
        String name = this.form.nameField.getText().toLowerCase().trim();
        String keyword = this.form.keywordField.getText();

        if (name.equals("")) {
            GameCore.showToast(Strings.emptyNameText());
            return;
        }

        // An empty keyword opens a modal dialog, but an empty name only shows a toast.
        if (keyword.equals("")) {
            GameCore.messageDialog.show(
                    Strings.emptyKeywordText(), null,
                    new Button("OK", new CloseHandler(this.form)), null);
            GameCore.currentScreen = GameCore.messageDialog;
            return;
        }

        GameCore.searchDialog.show(
                Strings.searchingText(),
                new SearchResultHandler(this.form),
                new SearchRequest(),
                2);

        GameCore.currentScreen = GameCore.searchDialog;
    }
}
