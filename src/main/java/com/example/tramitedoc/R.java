package com.example.tramitedoc;

/** Classe de Recursos do Android.
 */
public final class R {

    // distribuição dos recursos


    public static final class color{
        public static int purple_200=0x7f020007;
        public static int purple_500=0x7f020008;
        public static int purple_700=0x7f020009;
        public static int teal_200=0x7f02000a;
        public static int teal_700=0x7f02000b;
        public static int black=0x7f020002;
        public static int white=0x7f02000e;

        // para ficar invisivel
        private color(){}

    }
    public static final class drawable{
        public static int ic_launcher_background=0x7f040007;
        public static int ic_launcher_foreground=0x7f040008;
        public static int logo=0x7f040009;

        // para ficar invisivel
        private drawable(){}

    }
    public static final class mipmap{
        public static int ic_launcher=0x7f080000;
        public static int ic_launcher_round=0x7f080001;

        // para ficar invisivel
        private mipmap(){}

    }
    public static final class string{
        public static int app_name=0x7f090001;

        // para ficar invisivel
        private string(){}

    }
    public static final class style{
        public static int Theme_Tramitedoc=0x7f0a0009;

        // para ficar invisivel
        private style(){}
    }
    // referencias para ambiente XML
    public static final class xml{
        public static int backup_rules=0x7f0c0000;
        public static int data_extraction_rules=0x7f0c0001;

        // para ficar invisivel
        private xml(){}
    }

    // para ficar invisivel
    private R(){}
}
