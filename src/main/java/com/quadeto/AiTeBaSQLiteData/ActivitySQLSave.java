/*
 * Caches profile, technician, service, banner, order, photo-wall and favourite data in local
 * SQLite tables and reads it back as screen objects. Each insert method packs its arguments into a
 * String array and runs a positional INSERT whose first value is null, so the table assigns its
 * autoincrement id. Each clear method empties one whole table, and each read method walks a whole
 * table by column index. Writes reach the database through Appdb.getInstance() and reads through
 * Appdb.getApplication(). Placeholder counts and column indexes depend on the table layouts that
 * AiTeBaSQLite creates, so a column change there must be matched here.
 */
package com.quadeto.AiTeBaSQLiteData;

import android.database.Cursor;

import com.quadeto.aiteba.aitebabeen.AiMeUiJiShiFWList;
import com.quadeto.aiteba.aitebabeen.activitysqlsavebeen.MeUiDataSQLCursor;
import com.quadeto.aiteba.common.Utils;
import com.quadeto.aiteba.model.Appdb;

import java.util.ArrayList;
import java.util.List;

public class ActivitySQLSave {

	/**
	 * Shared by every insert method. Each call replaces it with a fresh buffer holding that call's
	 * INSERT text, so after any call it holds the most recent statement built, whatever the table.
	 */
	public static StringBuffer buffer;

//    个人主页数据缓存
    public static void MeUiSaveDateInsert(String pk,String username,String usersex,String usertype,
                                          String declaration,String userage,String userconstellation,
                                          String usersignature,String userimg,String useraddress){

        // Slots follow the table's column order, not the parameter order: age comes before type,
        // and declaration comes before address. The ten columns after id therefore receive pk,
        // name, sex, age, type, constellation, declaration, address, signature and image.
        String[] buffers = new String[10];
        buffers[0] = pk;
        buffers[1] = username;
        buffers[2] = usersex;
        buffers[3] = userage;
        buffers[4] = usertype;
        buffers[5] = userconstellation;
        buffers[6] = declaration;
        buffers[7] = useraddress;
        buffers[8] = usersignature;
        buffers[9] = userimg;

        buffer = new StringBuffer();
        // The leading null lets SQLite pick the autoincrement id. The ten placeholders must match
        // the ten array slots, otherwise execSQL throws; the catch below only logs it and the
        // table is left unchanged.
        buffer.append("INSERT INTO aimeui_aitebadate VALUES(null,?,?,?,?,?,?,?,?,?,?)");
        try {
			Appdb.getInstance().aitebaSQL.getWritableDatabase().execSQL(buffer.toString(),buffers);
        }catch ( Exception e){
            Utils.LogShow("插入数据成功" + e);
        }
    }

//    个人主页数据缓存to无个人宣言
    public static void MeUiSaveMainInsert(String pk,String username,String usersex,String usertype,
                                          String userage,String userconstellation,String usersignature,
                                          String userimg,String useraddress){

        // Same slot order as the full profile insert but without the declaration, giving nine
        // values for aimeui_aitebamain's nine columns after id.
        String[] buffers = new String[9];
        buffers[0] = pk;
        buffers[1] = username;
        buffers[2] = usersex;
        buffers[3] = userage;
        buffers[4] = usertype;
        buffers[5] = userconstellation;
        buffers[6] = useraddress;
        buffers[7] = usersignature;
        buffers[8] = userimg;

        buffer = new StringBuffer();
        buffer.append("INSERT INTO aimeui_aitebamain VALUES(null,?,?,?,?,?,?,?,?,?)");
        try {
			Appdb.getInstance().aitebaSQL.getWritableDatabase().execSQL(buffer.toString(),buffers);
        }catch ( Exception e){
            Utils.LogShow("插入数据成功" + e);
        }
    }
//    个人主页mejishi数据缓存
    public static void MeUiSaveJiShiInsert(String pk,String rubbername,String rubberimg,String rubberplace,
                                           String servicedate,String score,String consecmon){

        // Seven values, in the declared column order of aimeui_aitebjishi: pk, technician name,
        // image, place, service date, score, amount.
        String[] buffers = new String[7];
        buffers[0] = pk;
        buffers[1] = rubbername;
        buffers[2] = rubberimg;
        buffers[3] = rubberplace;
        buffers[4] = servicedate;
        buffers[5] = score;
        buffers[6] = consecmon;

        buffer = new StringBuffer();
        buffer.append("INSERT INTO aimeui_aitebjishi VALUES(null,?,?,?,?,?,?,?)");
        try {
			Appdb.getInstance().aitebaSQL.getWritableDatabase().execSQL(buffer.toString(),buffers);
        }catch ( Exception e){
            Utils.LogShow("插入数据成功" + e);
        }
    }

//    服务缓存
    public static void SaveServiceInsert(String pk1,String sname,String simg,String sprice,
                                         String sdiscounprice,String sscore,String count,
                                         String collection,String sfjrxb){

        // Values bind purely by position to the nine columns after id, so the slot each argument
        // takes here decides which column it lands in.
        String[] buffers = new String[9];
        buffers[0] = pk1;
        buffers[1] = sname;
        buffers[2] = simg;
        buffers[3] = sprice;
        buffers[4] = sdiscounprice;
        buffers[5] = sscore;
        buffers[6] = count;
        buffers[7] = collection;
        buffers[8] = sfjrxb;

        buffer = new StringBuffer();
        buffer.append("INSERT INTO aiservice_aiteba VALUES(null,?,?,?,?,?,?,?,?,?)");
        // Any failure is dropped without logging, so the caller cannot tell whether a row was
        // written.
        try {
            Appdb.getInstance().aitebaSQL.getWritableDatabase().execSQL(buffer.toString(),buffers);
        }catch ( Exception e){
        }
    }
    //    服务收藏缓存
    public static void SaveServiceCollectInsert(String pk1,String sname,String simg,String sprice,
                                                String sdiscounprice,String sscore,String count,
                                                String collection){

        // Eight values in aiservicecollect_aiteba's declared order: pk1, name, image, price,
        // discount price, score, count, collection. CollectCusorSave reads them back from indexes
        // 1 to 8.
        String[] buffers = new String[8];
        buffers[0] = pk1;
        buffers[1] = sname;
        buffers[2] = simg;
        buffers[3] = sprice;
        buffers[4] = sdiscounprice;
        buffers[5] = sscore;
        buffers[6] = count;
        buffers[7] = collection;

        buffer = new StringBuffer();
        buffer.append("INSERT INTO aiservicecollect_aiteba VALUES(null,?,?,?,?,?,?,?,?)");
        try {
            Appdb.getInstance().aitebaSQL.getWritableDatabase().execSQL(buffer.toString(),buffers);
        }catch ( Exception e){
        }
    }
//    服务缓存BANNAR
    public static void SaveServiceImg(String Img1,String Img2,String Img3,String Img4,String Img5){

        // The five images fill image1 to image5 in argument order, and SelectCusorBannar reads
        // them back from indexes 1 to 5. Failures are swallowed like the service inserts.
        String[] buffers = new String[5];
        buffers[0] = Img1;
        buffers[1] = Img2;
        buffers[2] = Img3;
        buffers[3] = Img4;
        buffers[4] = Img5;

        buffer = new StringBuffer();
        buffer.append("INSERT INTO aiservice_aitebabannar VALUES(null,?,?,?,?,?)");
        try {
            Appdb.getInstance().aitebaSQL.getWritableDatabase().execSQL(buffer.toString(),buffers);
        }catch ( Exception e){
        }
    }
//    正在进行中订单缓存
    public static void SaveOrderIng(String type,String pk,String idNumber,String rname,String sadd,String sname,String simg,String bprice,String sprice,String sdate,String lcontact,String idtype,String number){
        // Array building and execution both sit inside the try, so any failure in either is
        // dropped silently.
        try {
            // There are thirteen values after the id, bound in the columns' declared order: slot
            // 11 is number (column 12) and slot 12 is idtype (column 13).
            String[] orderings = new String[13];
            orderings[0] = type;
            orderings[1] = pk;
            orderings[2] = idNumber;
            orderings[3] = rname;
            orderings[4] = sadd;
            orderings[5] = sname;
            orderings[6] = simg;
            orderings[7] = bprice;
            orderings[8] = sprice;
            orderings[9] = sdate;
            orderings[10] = lcontact;
            orderings[11] = number;
            orderings[12] = idtype;

            buffer = new StringBuffer();
            buffer.append("INSERT INTO aiorder_aitebaing VALUES(null,?,?,?,?,?,?,?,?,?,?,?,?,?)");
            Appdb.getInstance().aitebaSQL.getWritableDatabase().execSQL(buffer.toString(), orderings);
        }catch (Exception e){

        }
    }
//    已完成订单缓存
    public static void SaveOrderEnd(String type,String pk,String idNumber,String rname,String sadd,String sname,String simg,String bprice,String sprice,String sdate,String lcontact,String idtype,String number){

        // Same thirteen-slot layout as the in-progress order insert, aimed at the finished-order
        // table. That table's columns are declared in the same order, so the same slots line up.
        try {
            String[] orderings = new String[13];
            orderings[0] = type;
            orderings[1] = pk;
            orderings[2] = idNumber;
            orderings[3] = rname;
            orderings[4] = sadd;
            orderings[5] = sname;
            orderings[6] = simg;
            orderings[7] = bprice;
            orderings[8] = sprice;
            orderings[9] = sdate;
            orderings[10] = lcontact;
            orderings[11] = number;
            orderings[12] = idtype;

            buffer = new StringBuffer();
            buffer.append("INSERT INTO aiorder_aitebaend VALUES(null,?,?,?,?,?,?,?,?,?,?,?,?,?)");
            Appdb.getInstance().aitebaSQL.getWritableDatabase().execSQL(buffer.toString(), orderings);
        }catch (Exception e){

        }
    }

//    照片墙缓存
    public static void SaveMeUiwall(String photowall){

        // Unlike the other inserts there is no try here, so an exception from execSQL reaches the
        // caller.
        String[] orderings = new String[1];
        orderings[0] = photowall;

        buffer = new StringBuffer();
        buffer.append("INSERT INTO aimeui_aitebaphotowall VALUES(null,?)");
        Appdb.getInstance().aitebaSQL.getWritableDatabase().execSQL(buffer.toString(), orderings);
    }

//    清空个人页面主页数据
    public static void MeUiClearData() {
        // DELETE with no WHERE removes every row but keeps the table. The AUTOINCREMENT counter
        // survives too, so ids written after a clear continue past the old ones. The clear methods
        // have no exception handling, so errors reach the caller.
        String Sqldatea = "DELETE FROM aimeui_aitebadate ";
        Appdb.getInstance().aitebaSQL.getWritableDatabase().execSQL(Sqldatea);
    }
//    清空个人页面tomain数据
    public static void MeUiClearMain() {
        String Sqldatea = "DELETE FROM aimeui_aitebamain ";
        Appdb.getInstance().aitebaSQL.getWritableDatabase().execSQL(Sqldatea);
    }
//    清空个人页面mejishi数据
    public static void MeUiClearJiShi() {
        String Sqldatea = "DELETE FROM aimeui_aitebjishi ";
        Appdb.getInstance().aitebaSQL.getWritableDatabase().execSQL(Sqldatea);
    }
//    清空服务缓存
    public static void MeUiClearService() {
        String Sqldatea = "DELETE FROM aiservice_aiteba ";
        Appdb.getInstance().aitebaSQL.getWritableDatabase().execSQL(Sqldatea);
    }
//    清空BANNAR
    public static void MeUiClearServiceImg() {
        String Sqldatea = "DELETE FROM aiservice_aitebabannar ";
        Appdb.getInstance().aitebaSQL.getWritableDatabase().execSQL(Sqldatea);
    }
//    清空进行中订单
    public static void OrderClearIng() {
        String Sqldatea = "DELETE FROM aiorder_aitebaing ";
        Appdb.getInstance().aitebaSQL.getWritableDatabase().execSQL(Sqldatea);
    }
//    清空已完成订单
    public static void OrderClearEnd() {
        String Sqldatea = "DELETE FROM aiorder_aitebaend ";
        Appdb.getInstance().aitebaSQL.getWritableDatabase().execSQL(Sqldatea);
    }
//    清空照片墙
    public static void MeUiClearPhotoWall() {
        String Sqldatea = "DELETE FROM aimeui_aitebaphotowall ";
        Appdb.getInstance().aitebaSQL.getWritableDatabase().execSQL(Sqldatea);
    }
//    清空收藏
    public static void MeUiClearCollect() {
        String Sqldatea = "DELETE FROM aiservicecollect_aiteba ";
        Appdb.getInstance().aitebaSQL.getWritableDatabase().execSQL(Sqldatea);
    }

//    查询数据返回data格式给个人主页
    public static MeUiDataSQLCursor MeUiCusorData(){
        String Sqlselsct = "SELECT * FROM aimeui_aitebadate";
        // Reads the whole table into one object, with each row overwriting the same fields. With
        // several rows the last one read wins; with an empty table the object comes back with
        // nothing set.
        Cursor cursor = Appdb.getApplication().aitebaSQL.getReadableDatabase().rawQuery(Sqlselsct,null);

        MeUiDataSQLCursor meUiDataSQLCursor = new MeUiDataSQLCursor();

        while (cursor.moveToNext()){
            cursor.getInt(0);
            // Index 0 is the id, and 1 to 10 follow aimeui_aitebadate's column order, which is the
            // slot order of MeUiSaveDateInsert.
            meUiDataSQLCursor.setPk(cursor.getString(1));//电话号码
            meUiDataSQLCursor.setUsername(cursor.getString(2));//姓名
            meUiDataSQLCursor.setUsersex(cursor.getString(3));//性别
            meUiDataSQLCursor.setUserage(cursor.getString(4));//年龄
            meUiDataSQLCursor.setUsertype(cursor.getString(5));//性星
            meUiDataSQLCursor.setUserconstellation(cursor.getString(6));//星座

            meUiDataSQLCursor.setDeclaration(cursor.getString(7));//个人宣言

            meUiDataSQLCursor.setUseraddress(cursor.getString(8));//地址

            meUiDataSQLCursor.setUsersignature(cursor.getString(9));//个签

            meUiDataSQLCursor.setUserimg(cursor.getString(10));//头像
        }
        // Closed before returning so the cursor's resources are released; the object no longer
        // needs it.
        cursor.close();
        return meUiDataSQLCursor;
    }
//    查询数据返回data格式给个人主页to无个人宣言
    public static MeUiDataSQLCursor MeUiCusorMain(){
        String Sqlselsct = "SELECT * FROM aimeui_aitebamain";
        // aimeui_aitebamain has no declaration column, so every value after constellation sits one
        // index earlier than in aimeui_aitebadate: address is at 7 and the image at 9.
        Cursor cursor = Appdb.getApplication().aitebaSQL.getReadableDatabase().rawQuery(Sqlselsct,null);

        MeUiDataSQLCursor meUiDataSQLCursor = new MeUiDataSQLCursor();

        while (cursor.moveToNext()){
            cursor.getInt(0);
            meUiDataSQLCursor.setPk(cursor.getString(1));//电话号码
            meUiDataSQLCursor.setUsername(cursor.getString(2));//姓名
            meUiDataSQLCursor.setUsersex(cursor.getString(3));//性别
            meUiDataSQLCursor.setUserage(cursor.getString(4));//年龄
            meUiDataSQLCursor.setUsertype(cursor.getString(5));//性星
            meUiDataSQLCursor.setUserconstellation(cursor.getString(6));//星座
            meUiDataSQLCursor.setUseraddress(cursor.getString(7));//地址
            meUiDataSQLCursor.setUsersignature(cursor.getString(8));//个签
            meUiDataSQLCursor.setUserimg(cursor.getString(9));//头像
        }
        cursor.close();
        return meUiDataSQLCursor;
    }
//    查询数据返回data格式给个人主页mejishi
    public static MeUiDataSQLCursor MeUiCusorJiShi(){
        String Sqlselsct = "SELECT * FROM aimeui_aitebjishi";
        // Fills the technician fields of the same object type from indexes 1 to 7. As with the
        // profile reads, the last row overwrites earlier ones, and an empty table leaves the
        // fields unset.
        Cursor cursor = Appdb.getApplication().aitebaSQL.getReadableDatabase().rawQuery(Sqlselsct,null);

        MeUiDataSQLCursor meUiDataSQLCursor = new MeUiDataSQLCursor();

        while (cursor.moveToNext()){
            meUiDataSQLCursor.setPk(cursor.getString(1));//PK
            meUiDataSQLCursor.setRubbername(cursor.getString(2));//技师名
            meUiDataSQLCursor.setRubberimg(cursor.getString(3));//技师头像
            meUiDataSQLCursor.setRubberplace(cursor.getString(4));//技师位置
            meUiDataSQLCursor.setServicedate(cursor.getString(5));//服务时间
            meUiDataSQLCursor.setScore(cursor.getString(6));//评分
            meUiDataSQLCursor.setConsecmon(cursor.getString(7));//消费金额

        }
        cursor.close();
        return meUiDataSQLCursor;
    }
//    查询BANNAR数据
    public static MeUiDataSQLCursor SelectCusorBannar(){
        String Sqlselsct = "SELECT * FROM aiservice_aitebabannar";
        // A single banner row is expected to carry all five images; if several rows exist, the
        // last one read supplies them.
        Cursor cursor = Appdb.getApplication().aitebaSQL.getReadableDatabase().rawQuery(Sqlselsct,null);

        MeUiDataSQLCursor meUiDataSQLCursor = new MeUiDataSQLCursor();

        while (cursor.moveToNext()){
            meUiDataSQLCursor.setImg1(cursor.getString(1));//BANNARIMG
            meUiDataSQLCursor.setImg2(cursor.getString(2));//BANNARIMG
            meUiDataSQLCursor.setImg3(cursor.getString(3));//BANNARIMG
            meUiDataSQLCursor.setImg4(cursor.getString(4));//BANNARIMG
            meUiDataSQLCursor.setImg5(cursor.getString(5));//BANNARIMG
        }

        cursor.close();
        return meUiDataSQLCursor;
    }
    //    查询数据返回data格式给收藏
    public static List<AiMeUiJiShiFWList> CollectCusorSave(){
        String Sqlselsct = "SELECT * FROM aiservicecollect_aiteba";
        // Unlike the single-object reads, this builds a new entry per row. The list has one item
        // per stored favourite, in the order the cursor returns them, and is empty when the table
        // is.
        Cursor cursor = Appdb.getApplication().aitebaSQL.getReadableDatabase().rawQuery(Sqlselsct,null);

        List<AiMeUiJiShiFWList> aiMeUiJiShiFWLists = new ArrayList<AiMeUiJiShiFWList>();

        while (cursor.moveToNext()){
            AiMeUiJiShiFWList aiMeUiJiShiFWList = new AiMeUiJiShiFWList();
            aiMeUiJiShiFWList.setPk1(cursor.getString(1));
            aiMeUiJiShiFWList.setSname(cursor.getString(2));
            aiMeUiJiShiFWList.setSimg(cursor.getString(3));
            aiMeUiJiShiFWList.setSprice(cursor.getString(4));
            aiMeUiJiShiFWList.setSdiscounprice(cursor.getString(5));
            aiMeUiJiShiFWList.setSscore(cursor.getString(6));
            aiMeUiJiShiFWList.setCount(cursor.getString(7));
            aiMeUiJiShiFWList.setCollection(cursor.getString(8));
            aiMeUiJiShiFWLists.add(aiMeUiJiShiFWList);
        }
        cursor.close();
        return aiMeUiJiShiFWLists;
    }
}
