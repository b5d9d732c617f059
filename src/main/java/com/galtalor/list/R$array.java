package com.galtalor.list;

/**
 * Array resource IDs, type 0x07. The ID selects an array; read its items through Resources, such
 * as getStringArray.
 */
public final class R$array {
        public static final int am_pm_array = 0x7f070000;
        public static final int guest_selection_count_array = 0x7f070001;
        public static final int minute_array = 0x7f070002;
        public static final int navigation_list_items = 0x7f070003;
        public static final int settings_list = 0x7f070004;
        public static final int split_array = 0x7f070005;
    }
