package com.fenvolor.splus;

public final class R {
    private R() {}

    public static final class anim {
        private anim() {}
    }

    public static final class attr {
        private attr() {}
    }

    public static final class bool {
        private bool() {}
    }

    public static final class color {
        private color() {}
    }

    public static final class dimen {
        private dimen() {}
    }

    public static final class drawable {
        public static final int drawableFirst = 2131233236;
        public static final int drawableSecond = 2131233237;
        public static final int drawableThird = 2131233242;
        public static final int drawableFourth = 2131233243;
        private drawable() {}
    }

    public static final class id {
        public static final int idOne = 2131296593;
        public static final int idTwo = 2131298034;
        public static final int idThree = 2131298912;
        public static final int idFour = 2131299961;
        public static final int idFive = 2131300091;
        public static final int idSix = 2131300100;
        public static final int idSeven = 2131300168;
        public static final int idEight = 2131300394;
        public static final int idNine = 2131300622;
        public static final int idTen = 2131300999;
        public static final int idEleven = 2131302014;
        public static final int idTwelve = 2131302021;
        public static final int idThirteen = 2131302996;
        private id() {}
    }

    public static final class integer {
        private integer() {}
    }

    public static final class layout {
        public static final int layoutFirst = 2131494444;
        public static final int layoutSecond = 2131494445;
        private layout() {}
    }

    public static final class string {
        public static final int stringFirst = 2131892350;
        public static final int stringSecond = 2131892351;
        public static final int stringThird = 2131892352;
        public static final int stringFourth = 2131892353;
        public static final int stringFifth = 2131892354;
        public static final int stringSixth = 2131892355;
        public static final int stringSeventh = 2131892356;
        public static final int stringEighth = 2131892357;
        public static final int stringNinth = 2131892358;
        public static final int stringTenth = 2131892359;
        private string() {}
    }

    public static final class style {
        private style() {}
    }

    public static final class styleable {
        public final static int[] attrSet01 = {
                2130968678, 2130968685, 2130968686, 2130968926, 2130968927, 2130968928,
                2130968929, 2130968930, 2130968931, 2130968978, 2130969010, 2130969011,
                2130969057, 2130969233, 2130969241, 2130969248, 2130969249, 2130969253,
                2130969276, 2130969320, 2130969471, 2130969605, 2130969680, 2130969710,
                2130969711, 2130969999, 2130970003, 2130970178, 2130970193
        };

        public final static int[] attrSet02 = {
                16842931
        };

        public final static int[] attrSet03 = {
                16843071
        };

        public final static int attrSet04[] = {};

        public final static int[] attrSet05 = {
                2130968678, 2130968685, 2130968842, 2130969233, 2130970003, 2130970193
        };

        public final static int[] attrSet06 = {
                2130969088, 2130969283
        };

        public final static int[] attrSet07 = {
                16842994, 2130968759, 2130968760, 2130969452, 2130969454, 2130969600,
                2130969899, 2130969905
        };

        public final static int[] attrSet08 = {
                16843036, 16843156, 16843157, 16843158, 16843532, 16843533
        };

        public final static int[] attrSet09 = {
                16842960, 16843161
        };

        public final static int[] attrSet10 = {
                16843161, 16843849, 16843850, 16843851
        };

        public final static int[] attrSet11 = {
                16843033, 2130969932, 2130970176, 2130970177
        };

        public final static int[] attrSet12 = {
                16843074, 2130970154, 2130970155, 2130970156
        };

        public final static int[] attrSet13 = {
                16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667
        };

        public final static int[] attrSet14 = {
                16842804, 2130968660, 2130968661, 2130968662, 2130968663, 2130968664,
                2130969026, 2130969029, 2130969030, 2130969033, 2130969037, 2130969038,
                2130969039, 2130969040, 2130969061, 2130969146, 2130969187, 2130969196,
                2130969353, 2130969444, 2130970080, 2130970133
        };

        public final static int[] attrSet15 = {
                16842839, 16842926, 2130968577, 2130968578, 2130968579, 2130968580,
                2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586,
                2130968587, 2130968588, 2130968589, 2130968591, 2130968592, 2130968593,
                2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599,
                2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605,
                2130968606, 2130968607, 2130968608, 2130968609, 2130968614, 2130968617,
                2130968618, 2130968619, 2130968620, 2130968657, 2130968717, 2130968752,
                2130968753, 2130968754, 2130968755, 2130968756, 2130968762, 2130968763,
                2130968782, 2130968792, 2130968855, 2130968856, 2130968857, 2130968860,
                2130968861, 2130968862, 2130968863, 2130968880, 2130968882, 2130968893,
                2130968941, 2130969001, 2130969006, 2130969007, 2130969016, 2130969021,
                2130969046, 2130969047, 2130969051, 2130969052, 2130969056, 2130969248,
                2130969268, 2130969448, 2130969449, 2130969450, 2130969451, 2130969456,
                2130969458, 2130969459, 2130969460, 2130969461, 2130969462, 2130969463,
                2130969464, 2130969465, 2130969647, 2130969648, 2130969649, 2130969679,
                2130969681, 2130969794, 2130969798, 2130969799, 2130969800, 2130969847,
                2130969855, 2130969862, 2130969863, 2130969922, 2130969923, 2130970036,
                2130970104, 2130970106, 2130970107, 2130970108, 2130970110, 2130970111,
                2130970112, 2130970113, 2130970122, 2130970123, 2130970195, 2130970196,
                2130970198, 2130970199, 2130970251, 2130970272, 2130970273, 2130970274,
                2130970275, 2130970276, 2130970277, 2130970278, 2130970279, 2130970280,
                2130970281
        };

        public final static int[] attrSet16 = {
                16843534, 2130969862
        };

        public final static int[] attrSet17 = {
                2130968626
        };

        public final static int[] attrSet18 = {
                16843247, 16843248, 16843249, 2130969009, 2130970027, 2130970028
        };

        public final static int[] attrSet19 = {
                16843173, 16843551, 16844359, 2130968627, 2130969348
        };

        public final static int[] attrSet20 = {
                16843015, 2130968757, 2130968764, 2130968765
        };

        public final static int[] attrSet21 = {
                2130969347, 2130969957
        };

        public final static int[] attrSet22 = {
                16842931, 2130969361, 2130969362, 2130969363, 2130969411, 2130969425,
                2130969426
        };

        public final static int[] attrSet23 = {
                16843250, 16843251, 16843252, 16843253, 16843254, 16843255,
                2130969002, 2130969003, 2130969004, 2130969008, 2130969608, 2130969683
        };

        public final static int[] attrSet24 = {
                2130968652, 2130968653, 2130968697, 2130968854, 2130969036, 2130969210,
                2130969921, 2130970140
        };

        public final static int[] attrSet25 = {
                2130969188, 2130969189, 2130969190, 2130969191, 2130969192, 2130969193,
                2130969194
        };

        public final static int[] attrSet26 = {
                16844082, 16844083, 16844095, 16844143, 16844144, 2130969186,
                2130969195, 2130969196, 2130969197, 2130970233
        };

        public final static int[] attrSet27 = {
                16843165, 16843166, 16843169, 16843170, 16843171, 16843172,
                16843265, 16843275, 16844048, 16844049, 16844050, 16844051
        };

        public final static int[] attrSet28 = {
                16843173, 16844052
        };

        public final static int[] attrSet29 = {
                16842927, 16842948, 16843046, 16843047, 16843048, 2130969011,
                2130969019, 2130969546, 2130969894
        };

        public final static int[] attrSet30 = {
                16842931, 16842996, 16842997, 16843137
        };

        public final static int[] attrSet31 = {
                16843436, 16843437
        };

        public final static int[] attrSet32 = {
                16842930, 16843256, 2130969077, 2130969079
        };

        public final static int[] attrSet33 = {
                2130968822, 2130969266, 2130969267
        };

        public final static int[] attrSet34 = {
                16842766, 16842960, 16843156, 16843230, 16843231, 16843232
        };

        public final static int[] attrSet35 = {
                16842754, 16842766, 16842960, 16843014, 16843156, 16843230,
                16843231, 16843233, 16843234, 16843235, 16843236, 16843237,
                16843375, 2130968590, 2130968610, 2130968612, 2130968628, 2130968925,
                2130969263, 2130969264, 2130969619, 2130969889, 2130970201
        };

        public final static int[] attrSet36 = {
                16842926, 16843052, 16843053, 16843054, 16843055, 16843056,
                16843057, 2130969702, 2130969988
        };

        public final static int[] attrSet37 = {
                16842930, 16843256, 2130969077, 2130969079
        };

        public final static int[] attrSet38 = {
                16843126, 16843465, 2130969636
        };

        public final static int[] attrSet39 = {
                2130969951
        };

        public final static int[] attrSet40 = {
                16842754, 16842765, 16842766, 16842994, 16843233, 16843238,
                16843240, 16843241, 16843242, 16843243, 16843244, 16843245,
                16843246, 16843491, 16844124, 16844129, 2130968623, 2130968625,
                2130968994, 2130968997, 2130969065, 2130969208, 2130969253, 2130969261,
                2130969299, 2130969344, 2130969356, 2130969630, 2130969664, 2130969861,
                2130969887, 2130969907, 2130970026, 2130970178, 2130970271
        };

        public final static int[] attrSet41 = {
                16842994, 16843049, 16843050, 2130968624
        };

        public final static int[] attrSet42 = {
                16842994, 16843049, 16843050, 2130968624
        };

        public final static int[] attrSet43 = {
                16843239, 2130969284, 2130969631
        };

        public final static int[] attrSet44 = {
                16843039, 16843040, 2130969540, 2130969545
        };

        public final static int[] attrSet45 = {
                2130968778, 2130969005, 2130969048, 2130969055, 2130969685, 2130969686,
                2130969687, 2130969688, 2130969689, 2130969690, 2130969691, 2130969692,
                2130969693, 2130969694, 2130969695, 2130969696, 2130969697, 2130969698,
                2130969812, 2130969854, 2130970034, 2130970035, 2130970289
        };

        public final static int[] attrSet46 = {
                2130969638, 2130969644
        };

        public final static int[] attrSet47 = {
                16842948, 16842987, 16842993, 2130969133, 2130969134, 2130969135,
                2130969136, 2130969137, 2130969359, 2130969811, 2130969920, 2130969940
        };

        public final static int[] attrSet48 = {
                16842970, 16843039, 16843296, 16843364, 2130968835, 2130968910,
                2130968992, 2130969213, 2130969265, 2130969356, 2130969783, 2130969784,
                2130969845, 2130969846, 2130969993, 2130970025, 2130970259
        };

        public final static int[] attrSet49 = {
                16842994, 16843062, 2130968616, 2130969566, 2130969853, 2130969897
        };

        public final static int[] attrSet50 = {
                2130968761, 2130968886, 2130969841
        };

        public final static int[] attrSet51 = {
                16842930, 16843126, 16843131, 16843362, 2130969680
        };

        public final static int[] attrSet52 = {
                16843036, 16843156, 16843157, 16843158, 16843532, 16843533
        };

        public final static int[] attrSet53 = {
                16843161
        };

        public final static int[] attrSet54 = {
                16843044, 16843045, 16843074, 2130969898, 2130969929, 2130970032,
                2130970033, 2130970037, 2130970148, 2130970149, 2130970150, 2130970208,
                2130970215, 2130970216
        };

        public final static int[] attrSet55 = {
                16843247, 16843248, 16843249, 16843627, 16843628, 2130969009,
                2130970027, 2130970028, 2130970038, 2130970039
        };

        public final static int[] attrSet56 = {
                16843247, 16843248, 16843249, 16843627, 16843628, 2130969009,
                2130970027, 2130970028, 2130970038, 2130970039
        };

        public final static int[] attrSet57 = {
                16842901, 16842902, 16842903, 16842904, 16842906, 16842907,
                16843105, 16843106, 16843107, 16843108, 16843692, 16844165,
                2130969187, 2130969196, 2130970080, 2130970133
        };

        public final static int[] attrSet58 = {
                16842927, 16843072, 2130968758, 2130968843, 2130968844, 2130968926,
                2130968927, 2130968928, 2130968929, 2130968930, 2130968931, 2130969471,
                2130969473, 2130969538, 2130969547, 2130969602, 2130969603, 2130969680,
                2130969999, 2130970001, 2130970002, 2130970178, 2130970182, 2130970183,
                2130970184, 2130970185, 2130970186, 2130970187, 2130970191, 2130970192
        };

        public final static int[] attrSet59 = {
                16842752, 16842970, 2130969640, 2130969643, 2130970138
        };

        public final static int[] attrSet60 = {
                16842964, 2130968687, 2130968688
        };

        public final static int[] attrSet61 = {
                16842960, 16842994, 16842995
        };

        private styleable() {}
    }
}
