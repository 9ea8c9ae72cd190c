package com.dortanix.widget.itemapp;

/**
 * A launchable activity. appIconChange picks its icon: 1 a live clock, 2 a live calendar, any other
 * value its own icon, or the image at pathIcon when one is set. A label the user gave wins over the
 * app's own.
 */
public class ItemApplication extends BaseItem {
    private final String label, pkg, className;
    private String labelChange, pathIcon;
    /**
     * 0 by default, which means the app's own icon.
     */
    private int appIconChange;

    public ItemApplication(String label, String pkg, String className) {
        // An app always takes one cell.
        super(1);
        this.label = label;
        this.pkg = pkg;
        this.className = className;
    }

    public String getPkg() {
        return pkg;
    }

    public String getClassName() {
        return className;
    }

    /**
     * Identity is package plus class, so two activities of one package stay apart.
     */
    public boolean is(String pkg, String className) {
        return this.pkg.equals(pkg) && this.className.equals(className);
    }

    public int getAppIconChange() {
        return appIconChange;
    }

    public void setAppIconChange(int appIconChange) {
        this.appIconChange = appIconChange;
    }

    public String getPathIcon() {
        return pathIcon;
    }

    public void setPathIcon(String pathIcon) {
        this.pathIcon = pathIcon;
    }

    public String getLabelChange() {
        return labelChange;
    }

    public void setLabelChange(String labelChange) {
        this.labelChange = labelChange;
    }

    @Override
    public String getLabel() {
        // Only null falls back to the app's label; an empty labelChange still wins.
        return labelChange != null ? labelChange : label;
    }
}
