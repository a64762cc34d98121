package com.ixberel.media17.util;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.Singleton;
import com.ixberel.media17.model.GiftModel;
import com.ixberel.media17.model.LiveGiftsModel;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.utils.Logs;
import com.ixberel.media17.view.animation.AnimationBallerView;
import com.ixberel.media17.view.animation.AnimationView;

import java.io.File;
import java.util.Stack;

public class AppAnimationUtils {

    public static LiveGiftsModel createDefaultLiveGift(AnimationType type, String fromOpenID){

        return createLiveGift(type, fromOpenID, 90);
    }

    public static LiveGiftsModel createLiveGift(AnimationType type, String fromOpenID, int numberOfImages){
        GiftModel giftInfo = new GiftModel();
        giftInfo.setGiftID(type.toString());
        giftInfo.setNumOfImages(numberOfImages);
        giftInfo.setArchiveFileName(type.toString() + ".zip");
        giftInfo.setFrameDuration(40);
        giftInfo.setWebpFilename(type.toString());
        giftInfo.setZipPNGFilename(type.toString());

        LiveGiftsModel liveGift = new LiveGiftsModel();
        liveGift.setGiftInfo(giftInfo);

        UserModel userInfo = new UserModel();
        userInfo.setOpenID(fromOpenID);
        liveGift.setUserInfo(userInfo);

        if (type == AnimationType.GUARDIAN) {
            giftInfo.setAnimationID("guardian");
            liveGift.setGuardian(true);
        }


        return liveGift;

    }

    @Nullable
    public static AnimationBallerView createBallerView(Context context, int frameInMs, String filename, int width, int height){
        try {

            if(!TextUtils.isEmpty(filename) && Singleton.getInstance().hasAnimationFile(filename)){

                String directory = Singleton.getInstance().getAnimationsDir() + filename + "/";

                return new AnimationBallerView(context, frameInMs, width, height, directory);
            }


        }catch(Exception e){

            Logs.recordException(e);
            LogDog.INSTANCE.logThrowable(e);
        }

        return null;
    }

    @Nullable
    public static AnimationView createAnimationView(Context context, int frameInMs, String filename, int width, int height){
        try {

            if(!TextUtils.isEmpty(filename) && Singleton.getInstance().hasAnimationFile(filename)){

                String directory = Singleton.getInstance().getAnimationsDir() + filename + "/";

                return new AnimationView(context, frameInMs, width, height, directory);
            }


        }catch(Exception e){

            Logs.recordException(e);
            LogDog.INSTANCE.logThrowable(e);
        }

        return null;
    }

    @Nullable
    public static AnimationView createAnimationViewForGift(Context context, int frameInMs, GiftModel giftModel, int width, int height){
        try {

            String directory;
            if(TextUtils.isEmpty(giftModel.getAnimationID())){
                if(TextUtils.isEmpty(giftModel.getZipPNGFilename()) ||
                        !Singleton.getInstance().hasGiftFile(giftModel.getZipPNGFilename())){
                    return null;
                }

                directory = Singleton.getInstance().getGiftsDir() + giftModel.getZipPNGFilename() + "/";
            }else{
                if(!Singleton.getInstance().hasAnimationFile(giftModel.getAnimationID())){
                    return null;
                }
                directory = Singleton.getInstance().getAnimationsDir() + giftModel.getAnimationID() + "/";
            }
            return new AnimationView(context, frameInMs, width, height, directory);


        }catch(Exception e){

            Logs.recordException(e);
            LogDog.INSTANCE.logThrowable(e);
        }

        return null;
    }

    @Nullable
    public static String findLottieJsonPath(GiftModel giftModel) {
        try{
            String directory = Singleton.getInstance().getGiftsLottieDir() + giftModel.getLottieFilename() + "/";
            File file = new File(directory);

            Stack<File> fileStack = new Stack<>();

            fileStack.push(file);

            while(!fileStack.isEmpty()){
                File stackFile = fileStack.pop();

                if(!stackFile.exists()){
                    continue;
                }

                if(stackFile.isDirectory()){
                    File[] sub = stackFile.listFiles();
                    if(sub != null){
                        for (File f : sub) {
                            fileStack.push(f);
                        }
                    }
                }else if(stackFile.isFile() && stackFile.getName().endsWith(".json")){
                    return stackFile.getPath();
                }
            }

        }catch(Exception e){
            Logs.recordException(e);
            LogDog.INSTANCE.logThrowable(e);
        }
        return null;
    }

    @Nullable
    public static String getAnimationDirectory(GiftModel giftModel){
        try{
            String directory;
            if(TextUtils.isEmpty(giftModel.getAnimationID())){
                if(TextUtils.isEmpty(giftModel.getZipPNGFilename()) ||
                        !Singleton.getInstance().hasGiftFile(giftModel.getZipPNGFilename())){
                    return null;
                }

                directory = Singleton.getInstance().getGiftsDir() + giftModel.getZipPNGFilename() + "/";
            }else{
                if(!Singleton.getInstance().hasAnimationFile(giftModel.getAnimationID())){
                    return null;
                }

                directory = Singleton.getInstance().getAnimationsDir() + giftModel.getAnimationID() + "/";
            }

            return directory;

        }catch(Exception e){
            Logs.recordException(e);
            LogDog.INSTANCE.logThrowable(e);
        }
        return null;
    }

    public enum AnimationType{
        GUARDIAN("guardian"),
        ARMY_GENERAL("ani_new_army_general"),
        ARMY_COLONEL("ani_new_army_colonel"),
        M_LEVEL_BASIC("vip_goin_s"),
        M_LEVEL_MEDIUM("vip_goin_m"),
        M_LEVEL_HIGH("vip_goin_l"),

        POKE("poke");

        private String directoryName;

        AnimationType(String directoryName){
            this.directoryName = directoryName;
        }

        public String toString(){
            return this.directoryName;
        }
    }
}
