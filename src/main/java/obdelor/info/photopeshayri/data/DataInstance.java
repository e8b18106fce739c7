/*
 * Stores a photo-editing project as JSON files inside a project directory, one file each for
 * style, sign, text, date and sticker data, and also reads and writes a separate project file
 * directly. Each Save method serializes a model with fastjson and passes the string to writeFile,
 * which deletes and recreates the target. Each Load method reads through loadFile or
 * loadFileArrayData, which return null for a missing or unreadable file. The per-part loaders turn
 * that null into a default object or an empty list. RefreshDataSet and AddStickerDatas are load,
 * modify and save sequences built from these pairs.
 */
package obdelor.info.photopeshayri.data;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

import obdelor.info.photopeshayri.ui.edit.EditConfig;
import obdelor.info.photopeshayri.utils.AndroidUtils;
import obdelor.info.photopeshayri.utils.LogUtils;
import obdelor.info.photopeshayri.utils.StreamUtils;

public class DataInstance {


    /**
     * 加载工程文件
     *
     * @param file 工程文件
     */
    public static ProjectData LoadProjectData(File file) {
        // Unlike the per-part loaders, this reads the given file directly and returns null, not a
        // default ProjectData, when the file is missing or cannot be parsed.
        return loadFile(file, ProjectData.class);
    }


    /**
     * 初始化数据集合
     *
     * @param file
     * @param color
     * @param aspect
     */
    public static void RefreshDataSet(File file, int color, float aspect) {

        // Each part is loaded before it is changed, so fields not reset below keep their saved
        // values, such as the date's style and visibility; the sign and sticker files are not
        // touched.
        DateData dateData = LoadDateData(file);
        dateData.getValue().setArray(AndroidUtils.getCurrentDayTime());//初始显示当前时间

        TextData textData = LoadTextData(file);
        textData.setText("");
        textData.setLetterspacing(0.0f);
        textData.setLinespacing(1.0f);
        textData.setAlpha(255);
        textData.setDegree(0);
        textData.setX(0);
        textData.setY(0);

        StyleData styleData = LoadStyleData(file);
        styleData.setColor(color);
        styleData.setStyle(EditConfig.STYLE_CENTER_NONE);
        // The alpha comes from EditConfig for the same style constant set on the line above, so
        // the two lines must change together.
        styleData.setAlpha(EditConfig.GetStyleAlpha(EditConfig.STYLE_CENTER_NONE));
        styleData.setBlur(0);
        styleData.setAspect(aspect);

        DataInstance.SaveDateData(dateData, file);
        DataInstance.SaveTextData(textData, file);
        DataInstance.SaveStyleData(styleData, file);
    }

    /**
     * 保存工程文件
     *
     * @param data 数据模型
     * @param file 工程文件
     */
    public static void SaveProject(ProjectData data, File file) {
        writeFile(JSON.toJSONString(data), file);
    }


    /**
     * 保存编辑样式数据
     *
     * @param data 数据模型
     * @param file 工程目录文件
     */
    public static void SaveStyleData(StyleData data, File file) {
        // A null model is replaced by a default, so the file is still rewritten with default
        // values; the other Save methods do the same.
        if (data == null) data = new StyleData();
        writeFile(JSON.toJSONString(data), getStyleFile(file));
    }

    /**
     * 保存签名数据
     *
     * @param data 数据模型
     * @param file 工程目录文件
     */
    public static void SaveSignData(SignData data, File file) {
        if (data == null) data = new SignData();
        writeFile(JSON.toJSONString(data), getSignFile(file));
    }

    /**
     * 保存编辑文本数据
     *
     * @param data 数据模型
     * @param file 工程目录文件
     */
    public static void SaveTextData(TextData data, File file) {
        if (data == null) data = new TextData();
        writeFile(JSON.toJSONString(data), getTextFile(file));
    }


    /**
     * 保存编辑日期数据
     *
     * @param data 数据模型
     * @param file 工程目录文件
     */
    public static void SaveDateData(DateData data, File file) {
        if (data == null) data = new DateData();
        writeFile(JSON.toJSONString(data), getDateFile(file));
    }


    /**
     * 保存贴纸数据
     *
     * @param list 数据集合
     * @param file 工程目录文件
     */
    public static void SaveStickerDatas(List<StickerData> list, File file) {
        if (list == null) list = new ArrayList<>();
        writeFile(JSON.toJSONString(list), getStickerFile(file));
    }


    /**
     * 添加贴纸数据
     *
     * @param list 新的数据集合
     * @param file 工程目录文件
     */
    public static void AddStickerDatas(List<StickerData> list, File file) {
        // Merges newly added stickers into the saved list. For example, with saved [A "x", B "y"]
        // and new [C "x"], A and B get visibility 0, A is dropped because its text matches C, and
        // [C, B] is saved.
        List<StickerData> old = LoadStickerDatas(file);

        //初始化可见性
        for (StickerData data : old) {
            // Every saved sticker is set to visibility 0, even when list is null or empty; in that
            // case this is the only change written.
            data.setVisible(0);
        }

        //移除默认相同数据
        if (list != null && list.size() > 0) {
            // Stickers with null or empty text never match, so they are added without displacing a
            // saved entry.
            for (StickerData data : list) {
                String newText = data.getText();
                if (newText != null && !newText.isEmpty()) {
                    for (StickerData item : old) {
                        String oldText = item.getText();
                        if (oldText != null && !oldText.isEmpty() && oldText.equals(newText)) {
                            // Each new sticker removes at most one saved entry, and the break
                            // leaves the for-each right after the removal, so the loop does not
                            // iterate further over the changed list.
                            old.remove(item);
                            break;
                        }
                    }
                }
            }
            // New stickers go to the front in their own order, and their visibility is kept as
            // given.
            old.addAll(0, list);
        }
        SaveStickerDatas(old, file);
    }


    public static List<StickerData> LoadStickerDatas(File file) {
        List<StickerData> stickerDatas = loadFileArrayData(getStickerFile(file), StickerData.class);
        // A missing or unparsable stickers.json yields an empty ArrayList, which AddStickerDatas
        // can then remove from and add to.
        if (stickerDatas == null) stickerDatas = new ArrayList<>();
        return stickerDatas;
    }

    /**
     * 加载样式数据
     *
     * @param file 工程目录文件
     */
    public static StyleData LoadStyleData(File file) {
        StyleData data = loadFile(getStyleFile(file), StyleData.class);
        if (data == null) data = new StyleData();
        return data;
    }

    /**
     * 加载签名数据
     *
     * @param file 工程目录文件
     */
    public static SignData LoadSignData(File file) {
        SignData data = loadFile(getSignFile(file), SignData.class);
        if (data == null) data = new SignData();
        return data;
    }

    /**
     * 加载文本数据
     *
     * @param file 工程目录文件
     */
    public static TextData LoadTextData(File file) {
        TextData data = loadFile(getTextFile(file), TextData.class);
        if (data == null) data = new TextData();
        return data;
    }


    /**
     * 加载日期数据
     *
     * @param file 工程目录文件
     */
    public static DateData LoadDateData(File file) {
        // A missing or unreadable date.json yields a new DateData, whose field initializer sets
        // its value to the current day time.
        DateData data = loadFile(getDateFile(file), DateData.class);
        if (data == null) {
            data = new DateData();
        } else if (data.getValue() == null) {
            data.setValue(new DateValue(AndroidUtils.getCurrentDayTime()));
        }
        return data;
    }

    /**
     * These helpers fix each part's file name inside the project directory; renaming one makes
     * existing projects load defaults for that part.
     */
    private static File getSignFile(File orign) {
        return new File(orign, "sign.json");
    }

    private static File getTextFile(File orign) {
        return new File(orign, "text.json");
    }

    private static File getDateFile(File orign) {
        return new File(orign, "date.json");
    }

    private static File getStyleFile(File orign) {
        return new File(orign, "style.json");
    }

    private static File getStickerFile(File orign) {
        return new File(orign, "stickers.json");
    }

    /**
     * 加载JSON对象
     *
     * @param file  文件
     * @param clazz 实体对象
     */
    private static <T> T loadFile(File file, Class<T> clazz) {
        try {
            // A missing file returns null without logging, and read or parse failures are logged
            // and also return null, so callers cannot tell the two cases apart.
            if (!file.exists()) return null;
            try (FileInputStream inputStream = new FileInputStream(file)) {
                return JSON.parseObject(StreamUtils.readStream(inputStream), clazz);
            }
        } catch (Exception exception) {
            LogUtils.e(exception);
        }
        return null;
    }

    /**
     * 加载JSON数组
     *
     * @param file  文件
     * @param clazz 实体对象
     */
    private static <T> List<T> loadFileArrayData(File file, Class<T> clazz) {
        try {
            if (!file.exists()) return null;
            String buffer;
            try (FileInputStream inputStream = new FileInputStream(file)) {
                // The whole file is read and the stream is closed before parsing.
                buffer = StreamUtils.readStream(inputStream);
            }
            return JSON.parseArray(buffer, clazz);
        } catch (Exception exception) {
            LogUtils.e(exception);
        }
        return null;
    }


    /**
     * 写文件
     *
     * @param buffer    写入的内容
     * @param file      文件
     */
    private static void writeFile(String buffer, File file) {
        try {
            // The old file is deleted before it is recreated, so a failure after this point can
            // leave the part missing, and the loaders then treat it as defaults.
            if (file.exists()) file.delete();
            // When createNewFile returns false, nothing is written and nothing is logged.
            if (file.createNewFile()) {
                FileOutputStream outputStream = new FileOutputStream(file);
                OutputStreamWriter writer = new OutputStreamWriter(outputStream);
                writer.append(buffer);
                writer.close();
                outputStream.flush();
                outputStream.close();
            }
        } catch (IOException exception) {
            LogUtils.e(exception);
        }
    }


}
