package com.ixberia.gdtad;

public final class R {

    public static final class xml {
        public static final int gdt_file_path = 2130968576;
    }
}
