package com.calroren.androidprojects.compoundbuttongroup;

public final class R {
    private R() {}

    public static final class attr {
        public static final int compoundType=0x7f0400ba;
        public static final int entries=0x7f0400eb;
        public static final int labelOrder=0x7f040174;
        public static final int numCols=0x7f0401f6;

        private attr() {}
    }
    public static final class color {
        public static final int colorAccent=0x7f060042;
        public static final int colorPrimary=0x7f060046;
        public static final int colorPrimaryDark=0x7f060047;

        private color() {}
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f07004b;
        public static final int activity_vertical_margin=0x7f07004c;

        private dimen() {}
    }
    public static final class id {
        public static final int after=0x7f090053;
        public static final int before=0x7f090065;
        public static final int check_box=0x7f09008c;
        public static final int radio=0x7f0902a7;

        private id() {}
    }
    public static final class string {
        public static final int app_name=0x7f10003a;

        private string() {}
    }
    public static final class styleable {
        public static final int[] CompoundButtonGroup={
        0x7f0400ba, 0x7f0400eb, 0x7f040174, 0x7f0401f6
        };
        public static final int CompoundButtonGroup_compoundType=0;
        public static final int CompoundButtonGroup_entries=1;
        public static final int CompoundButtonGroup_labelOrder=2;
        public static final int CompoundButtonGroup_numCols=3;

        private styleable() {}
    }
}
