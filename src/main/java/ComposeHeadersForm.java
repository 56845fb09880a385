/**
 * Builds and shows a new ItemContainer on each execute, filled from AppController.settingsModel.
 * At most one notice row comes first, followed by a gap, and only when its text is not blank: the
 * 444 text when the model is inactive, enabled and of a kind other than 2; otherwise groupRef
 * while the demo has not expired, else ownerRef. Labelled value rows for parentRef, prevRef,
 * nextRef and headerRef follow, each behind its own flag, and the first two switch label when
 * enabled is false. The if/else-if chain then adds at most one subscription or options entry
 * before the container is shown.
 */
public final class ComposeHeadersForm extends Action {
    private ItemContainer editor;
    private Option owner;

    public ComposeHeadersForm(Option owner) {
        super(Settings.getString((short) 376), Settings.getString((short) 376), 8, 0);

        this.owner = owner;
    }

    public final boolean isEnabled() {
        return true;
    }

    public final boolean isVisible() {
        return true;
    }

    public final Short getDefaultCode() {
        return CodeConstants.COMPOSE_HEADERS_CODE;
    }

    public final void execute() {
        editor = new ItemContainer(Settings.getString((short) 376), 3, owner);

        if (AppController.settingsModel != null) {
            String statusText = null;

            LicenseInfo settingsModel = AppController.settingsModel;
            Purchase purchase = settingsModel;
            if (!settingsModel.isActive() && purchase.enabled && purchase.kind != 2) {
                statusText = Settings.getString((short) 444);
            }
            else if (!AppController.settingsModel.isDemoExpired()) {
                if (AppController.settingsModel.groupRef != null) {
                    statusText = Settings.format(AppController.settingsModel.groupRef.getText(), Settings.textFormat);
                }
            }
            else if (AppController.settingsModel.ownerRef != null) {
                statusText = Settings.format(AppController.settingsModel.ownerRef.getText(), Settings.textFormat);
            }

            if (statusText != null && statusText.trim().length() > 0) {
                NoticeRow symbolType = new NoticeRow(statusText, false);
                editor.addChild(symbolType);
                editor.addGap();
            }

            if (AppController.settingsModel.deleted && AppController.settingsModel.parentRef != null) {
                String name = Settings.getString((short) 377);
                if (!AppController.settingsModel.enabled) {
                    name = Settings.getString((short) 427);
                }
                editor.addChild(new StringArrayHolder(name, new String[]{AppController.settingsModel.parentRef.getText()}));
            }

            if (AppController.settingsModel.readOnly && AppController.settingsModel.prevRef != null) {
                String name = Settings.getString((short) 378);
                if (!AppController.settingsModel.enabled) {
                    name = Settings.getString((short) 428);
                }
                editor.addChild(new StringArrayHolder(name, new String[]{AppController.settingsModel.prevRef.getText()}));
            }

            if (AppController.settingsModel.enabled && AppController.settingsModel.shared && AppController.settingsModel.nextRef != null) {
                editor.addChild(new StringArrayHolder(Settings.getString((short) 379), new String[]{AppController.settingsModel.nextRef.getText()}));
            }

            if (AppController.settingsModel.dirty) {
                String s = Settings.format(AppController.settingsModel.headerRef.getText(), Settings.textFormat);
                editor.addChild(new StringArrayHolder(Settings.getString((short) 385), new String[]{s}));
            }
        }

        if (AppController.settingsModel.enabled) {
            if (AppController.settingsModel.hidden) {
                ItemContainer container = editor;
                // The returned canvas is ignored; only the call itself happens before
                // AppCanvas.currentScreen is read.
                AppController.getCanvas();
                SubscriptionMenuScreen subscriptionMenu = new SubscriptionMenuScreen(container, new MenuItem(AppCanvas.currentScreen),
                    this, 2,
                    Settings.format(AppController.settingsModel.bottomRef.getText(), Settings.textFormat),
                    Settings.format(AppController.settingsModel.extraRef.getText(), Settings.textFormat));
                editor.addItem(new MenuItem(Settings.getString((short) 386), subscriptionMenu));
            }
        }
        else if (!AppController.settingsModel.isDemoExpired()) {
            if (AppController.settingsModel.locked) {
                ItemContainer container = editor;
                AppController.getCanvas();
                SubscriptionMenuScreen subscriptionMenu = new SubscriptionMenuScreen(container, new MenuItem(AppCanvas.currentScreen),
                    this, 1,
                    Settings.format(AppController.settingsModel.rightRef.getText(), Settings.textFormat),
                    Settings.format(AppController.settingsModel.topRef.getText(), Settings.textFormat));
                editor.addItem(new MenuItem(Settings.getString((short) 429), subscriptionMenu));
            }
        }
        else if (!AppController.settingsModel.enabled && AppController.settingsModel.archived) {
            ItemContainer container = editor;
            String label = AppController.settingsModel.sidebarRef.getText();
            AppController.getCanvas();
            container.addChild(new MenuItem(label, new OptionsMenu(AppCanvas.currentScreen, this, this)));
        }

        AppController.getCanvas();
        AppCanvas.show(editor);
    }
}
