// Stand-in for CityPicker (com.lljjcoder.citywheel.CityConfig): the picker dialog's settings, made by its Builder.
package com.lljjcoder.citywheel;

public class CityConfig {
    String title = "";
    String confirmTextColor;
    String cancelTextColor;
    boolean showBackground = true;
    boolean provinceCyclic = true;
    boolean cityCyclic = true;
    boolean districtCyclic = true;

    public String getTitle() {
        return title;
    }

    public String getConfirmTextColor() {
        return confirmTextColor;
    }

    public String getCancelTextColor() {
        return cancelTextColor;
    }

    public boolean isShowBackground() {
        return showBackground;
    }

    public boolean isProvinceCyclic() {
        return provinceCyclic;
    }

    public boolean isCityCyclic() {
        return cityCyclic;
    }

    public boolean isDistrictCyclic() {
        return districtCyclic;
    }

    public static class Builder {
        private final CityConfig config = new CityConfig();

        public Builder title(String title) {
            config.title = title;
            return this;
        }

        /** Colour of the 确定 button, e.g. "#03A9F4". */
        public Builder confirTextColor(String color) {
            config.confirmTextColor = color;
            return this;
        }

        /** Colour of the 取消 button, e.g. "#03A9F4". */
        public Builder cancelTextColor(String color) {
            config.cancelTextColor = color;
            return this;
        }

        /** Whether the screen behind the dialog is dimmed. */
        public Builder showBackground(boolean show) {
            config.showBackground = show;
            return this;
        }

        public Builder provinceCyclic(boolean cyclic) {
            config.provinceCyclic = cyclic;
            return this;
        }

        public Builder cityCyclic(boolean cyclic) {
            config.cityCyclic = cyclic;
            return this;
        }

        public Builder districtCyclic(boolean cyclic) {
            config.districtCyclic = cyclic;
            return this;
        }

        /** Rows shown by each wheel; the dialog's number pickers always show three, so it is not used. */
        public Builder visibleItemsCount(int count) {
            return this;
        }

        public CityConfig build() {
            return config;
        }
    }
}
