/*
 * Shows and stores the photos attached to one task, whose number arrives as the intent extra
 * "taskNo", in two tabs: six fixed document slots and a two-column grid of vehicle photos that can
 * grow. Each tap opens ImageSelectorActivity with an int code naming the slot. onActivityResult
 * reads that code back, shows the first returned path with Glide and writes it to LitePal.
 * Document rows use flag "0" with positions "1" to "6", and vehicle rows use flag "1" with their
 * list index as the position. initImages is shared with the inner adapter, which treats its last
 * element as an "add" button.
 */
package com.lanlarel.huangHeSurvey.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bumptech.glide.Glide;
import com.lanlarel.huangHeSurvey.R;
import com.lanlarel.huangHeSurvey.util.ToastUtil;
import com.lanlarel.huangHeSurvey.view.component.HeadViewHelp;
import com.lanlarel.huangHeSurvey.vo.entity.ImageUploadItem;
import com.lanlarel.utils.StringUtils;
import com.yongchun.library.view.ImageSelectorActivity;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Implements OnClickListener so the six document ImageViews and the save button can all route to
 * the single onClick switch below.
 */
public class ImageUploadActivity extends Activity implements View.OnClickListener{

    @ViewInject(R.id.image_upload_switch)
    private RadioGroup imageSwitch;//图片上传切换
    @ViewInject(R.id.image_upload_card)
    private RadioButton card;//身份证相关切换
    @ViewInject(R.id.image_upload_car)
    private RadioButton car;//车辆相关切换
    @ViewInject(R.id.image_upload_content)
    private LinearLayout content;//两种的主体
    /**
     * These views live in cardLayout, not in the activity layout, so initView has to look them up
     * by hand.
     */
    private ImageView idcard,idcardOpp,drivercard,drivercardOpp,bankcard,orgcode;//相关上传图片
    @ViewInject(R.id.image_upload_save)
    private Button save;//保存按钮
    private HeadViewHelp headViewHelp;//头布局
    private String taskNo;//任务号
    /**
     * Document photos already saved for this task, loaded once in initData and used only to fill
     * the six slots.
     */
    private List<ImageUploadItem> cardImages=new ArrayList<ImageUploadItem>();
    /**
     * Vehicle photo rows in display order, shared with CarPhotoAdapter. The last element is always
     * the "add" item once the adapter exists, and each other index doubles as the record's stored
     * position string.
     */
    private List<ImageUploadItem> initImages=new ArrayList<ImageUploadItem>();
    /**
     * Flag values split document photos ("0") from vehicle photos ("1") in the same
     * ImageUploadItem table; every query filters on one of them together with taskNo.
     */
    private final String CARDFLAG = "0";
    private final String CARFLAG = "1";
    private CarPhotoAdapter adapter;
    private LinearLayout cardLayout,carLayout,carContent;
    private RecyclerView carList;
    /**
     * Placeholder row named "add" that the adapter appends as the last grid cell; onActivityResult
     * removes it and appends it again so it stays at the end.
     */
    private ImageUploadItem image=new ImageUploadItem();
    /**
     * Written with the row index each time a vehicle photo cell is tapped.
     */
    private int imagePos;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_upload_activity);
        // Injection must come before initView, because initView sets listeners on save, card and
        // car, and the tab listeners use content.
        x.view().inject(this);
        // initView must run before initData, which loads images into the ImageViews and attaches
        // the adapter to carList, both created here.
        initView();
        initData();
    }

    private void initView() {
        // The header's left action only closes the activity, without saving anything.
        headViewHelp = new HeadViewHelp(this).setTitleText("影像上传").setLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The three layouts are inflated with no parent so they can be added to and removed from
        // content when the tabs change.
        cardLayout= (LinearLayout) LayoutInflater.from(this).inflate(R.layout.image_card_layout,null);
        carLayout= (LinearLayout) LayoutInflater.from(this).inflate(R.layout.image_car_layout,null);
        carContent= (LinearLayout) LayoutInflater.from(this).inflate(R.layout.image_car_content,null);
        idcard= (ImageView) cardLayout.findViewById(R.id.image_upload_idcard);
        idcardOpp= (ImageView) cardLayout.findViewById(R.id.image_upload_idcard_oppsite);
        drivercard= (ImageView) cardLayout.findViewById(R.id.image_upload_drivercard);
        drivercardOpp= (ImageView) cardLayout.findViewById(R.id.image_upload_drivercardopp);
        bankcard= (ImageView) cardLayout.findViewById(R.id.image_upload_bankcard);
        orgcode= (ImageView) cardLayout.findViewById(R.id.image_upload_orgcode);
        carList= (RecyclerView) carLayout.findViewById(R.id.image_upload_list);
        // The real adapter is attached only in initData, once the vehicle rows have been loaded or
        // seeded.
        carList.setAdapter(null);
        // Two columns, so the seven seeded vehicle slots plus the add cell fill four rows.
        carList.setLayoutManager(new GridLayoutManager(this,2));
        carList.setItemAnimator(new DefaultItemAnimator());
        carList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL));
        idcard.setOnClickListener(this);
        idcardOpp.setOnClickListener(this);
        drivercard.setOnClickListener(this);
        drivercardOpp.setOnClickListener(this);
        bankcard.setOnClickListener(this);
        orgcode.setOnClickListener(this);
        save.setOnClickListener(this);
        // On checking a tab, its label turns white and the other goes back to the ARGB colour
        // 0xff2c82d7. content is emptied before the matching layout is added so only one tab body
        // is shown at a time.
        card.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked==true){
                    card.setChecked(true);
                    card.setTextColor(Color.WHITE);
                    car.setTextColor(0xff2c82d7);
                    content.removeAllViews();
                    content.addView(cardLayout);
                }
            }
        });
        car.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked==true){
                    car.setChecked(true);
                    car.setTextColor(Color.WHITE);
                    card.setTextColor(0xff2c82d7);
                    content.removeAllViews();
                    content.addView(carLayout);
                }
            }
        });
        //默认选中证件照
        card.performClick();
    }

    /**
     * Loads both photo groups for taskNo, seeding default vehicle rows on the first visit, and
     * then builds the grid adapter.
     */
    private void initData() {
        //获取任务号
        taskNo=getIntent().getStringExtra("taskNo");
        //查询证件照
        cardImages=DataSupport.where("taskNo = ? and flag = ?",taskNo,CARDFLAG).find(ImageUploadItem.class);
        if (cardImages!=null&&cardImages.size()>0){
            for (ImageUploadItem item:cardImages){
                // Stored positions map to slots as 1 ID front, 2 ID back, 3 bank card, 4
                // organisation code, 5 driver's licence front and 6 driver's licence back. This is
                // the same mapping onActivityResult uses for codes 101 to 106.
                switch (item.getPosition()){
                    case "1":
                        Glide.with(this).load(item.getImageUrl()).centerCrop().into(idcard);
                        break;
                    case "2":
                        Glide.with(this).load(item.getImageUrl()).centerCrop().into(idcardOpp);
                        break;
                    case "3":
                        Glide.with(this).load(item.getImageUrl()).centerCrop().into(bankcard);
                        break;
                    case "4":
                        Glide.with(this).load(item.getImageUrl()).centerCrop().into(orgcode);
                        break;
                    case "5":
                        Glide.with(this).load(item.getImageUrl()).centerCrop().into(drivercard);
                        break;
                    case "6":
                        Glide.with(this).load(item.getImageUrl()).centerCrop().into(drivercardOpp);
                        break;
                    default:
                        break;
                }
            }
        }

        //查询验车照
        initImages=DataSupport.where("taskNo = ? and flag = ?",taskNo,CARFLAG).find(ImageUploadItem.class);
        // When no vehicle rows exist for the task, seven are created with positions "0" to "6",
        // matching the seven default images in onBindViewHolder. Each one is saved at once, so
        // later updates that look up flag "1" and the position can find it.
        if (initImages==null||initImages.size()<=0){
            ImageUploadItem item1=new ImageUploadItem();
            item1.setTaskNo(taskNo);
            item1.setName("carFront");
            item1.setFlag(CARFLAG);
            item1.setPosition("0");
            item1.save();
            initImages.add(item1);
            ImageUploadItem item2=new ImageUploadItem();
            item2.setTaskNo(taskNo);
            item2.setName("carOpp");
            item2.setFlag(CARFLAG);
            item2.setPosition("1");
            item2.save();
            initImages.add(item2);
            ImageUploadItem item3=new ImageUploadItem();
            item3.setTaskNo(taskNo);
            item3.setName("carLeftFront");
            item3.setFlag(CARFLAG);
            item3.setPosition("2");
            item3.save();
            initImages.add(item3);
            ImageUploadItem item4=new ImageUploadItem();
            item4.setTaskNo(taskNo);
            item4.setName("carLeftOpp");
            item4.setFlag(CARFLAG);
            item4.setPosition("3");
            item4.save();
            initImages.add(item4);
            ImageUploadItem item5=new ImageUploadItem();
            item5.setTaskNo(taskNo);
            item5.setName("carRightFront");
            item5.setFlag(CARFLAG);
            item5.setPosition("4");
            item5.save();
            initImages.add(item5);
            ImageUploadItem item6=new ImageUploadItem();
            item6.setTaskNo(taskNo);
            item6.setName("carRightOpp");
            item6.setFlag(CARFLAG);
            item6.setPosition("5");
            item6.save();
            initImages.add(item6);
            ImageUploadItem item7=new ImageUploadItem();
            item7.setTaskNo(taskNo);
            item7.setName("carFrameNo");
            item7.setFlag(CARFLAG);
            item7.setPosition("6");
            item7.save();
            initImages.add(item7);
        }
        // The adapter constructor appends the "add" item to initImages, so on a first visit the
        // grid has 8 cells: 7 slots plus add. Building a second adapter would append it again.
        adapter=new CarPhotoAdapter();
        carList.setAdapter(adapter);

    }

    @Override
    public void onClick(View v) {
        // Only the six document slots are handled here. Vehicle cells set their own listeners in
        // the adapter.
        switch (v.getId()){
            case R.id.image_upload_idcard:
                //身份证正面
                ImageSelectorActivity.start(ImageUploadActivity.this, 1, 2, true, true, true,101);
                break;
            case R.id.image_upload_idcard_oppsite:
                //身份证反面
                ImageSelectorActivity.start(ImageUploadActivity.this, 1, 2, true, true, true,102);
                break;
            case R.id.image_upload_drivercard:
                //驾驶证正面
                ImageSelectorActivity.start(ImageUploadActivity.this, 1, 2, true, true, true,105);
                break;
            case R.id.image_upload_drivercardopp:
                //驾驶证反面
                ImageSelectorActivity.start(ImageUploadActivity.this, 1, 2, true, true, true,106);
                break;
            case R.id.image_upload_bankcard:
                //银行卡
                ImageSelectorActivity.start(ImageUploadActivity.this, 1, 2, true, true, true,103);
                break;
            case R.id.image_upload_orgcode:
                //组织机构代码
                ImageSelectorActivity.start(ImageUploadActivity.this, 1, 2, true, true, true,104);
                break;
            default:
                break;
        }
    }

    /**
     * Handles results from every selector launch. A result that is not RESULT_OK, or that has a
     * null or empty "outputList", changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode==RESULT_OK){
            // Routes on the int extra "extra" from the returned intent, not on requestCode. -1 is
            // the fallback when it is absent.
            int position=data.getIntExtra("extra",-1);
            List<String> images=data.getStringArrayListExtra("outputList");
            if (images!=null&&images.size()>0){
                switch (position){
                    case 101://身份证正面
                        // Only the first path in the list is used, because one image fills one
                        // slot.
                        Glide.with(this).load(images.get(0)).centerCrop().into(idcard);
                        // Looks up this task's row for document position "1". If it exists, only
                        // its URL is updated; if not, a new row is inserted, so each slot keeps
                        // one row per task.
                        ImageUploadItem item1= DataSupport.where("taskNo = ? and flag = ? and position = ?",taskNo,CARDFLAG,"1").findFirst(ImageUploadItem.class);
                        if (item1!=null){
                            item1.setImageUrl(images.get(0));
                            // saveOrUpdate updates rows matching the same three conditions used
                            // for the lookup just above.
                            item1.saveOrUpdate("taskNo = ? and flag = ? and position = ?",taskNo,CARDFLAG,"1");
                        }else {
                            ImageUploadItem item=new ImageUploadItem();
                            item.setName("idcard");
                            item.setImageUrl(images.get(0));
                            item.setTaskNo(taskNo);
                            item.setFlag(CARDFLAG);
                            item.setPosition("1");
                            item.save();
                        }

                        break;
                    case 102://身份证反面
                        // Same find-then-update-or-insert pattern as code 101, for position "2".
                        Glide.with(this).load(images.get(0)).centerCrop().into(idcardOpp);
                        ImageUploadItem item2= DataSupport.where("taskNo = ? and flag = ? and position = ?",taskNo,CARDFLAG,"2").findFirst(ImageUploadItem.class);
                        if (item2!=null){
                            item2.setImageUrl(images.get(0));
                            item2.saveOrUpdate("taskNo = ? and flag = ? and position = ?",taskNo,CARDFLAG,"2");
                        }else {
                            ImageUploadItem item=new ImageUploadItem();
                            item.setName("idcardOpp");
                            item.setImageUrl(images.get(0));
                            item.setTaskNo(taskNo);
                            item.setFlag(CARDFLAG);
                            item.setPosition("2");
                            item.save();
                        }

                        break;
                    case 103://银行卡
                        // Code 103 is stored as position "3", the order initData uses when it
                        // reloads.
                        Glide.with(this).load(images.get(0)).centerCrop().into(bankcard);
                        ImageUploadItem item3= DataSupport.where("taskNo = ? and flag = ? and position = ?",taskNo,CARDFLAG,"3").findFirst(ImageUploadItem.class);
                        if (item3!=null){
                            item3.setImageUrl(images.get(0));
                            item3.saveOrUpdate("taskNo = ? and flag = ? and position = ?",taskNo,CARDFLAG,"3");
                        }else {
                            ImageUploadItem item=new ImageUploadItem();
                            item.setName("bankcard");
                            item.setImageUrl(images.get(0));
                            item.setTaskNo(taskNo);
                            item.setFlag(CARDFLAG);
                            item.setPosition("3");
                            item.save();
                        }
                        break;
                    case 104://组织机构代码证
                        // Code 104 is stored as position "4".
                        Glide.with(this).load(images.get(0)).centerCrop().into(orgcode);
                        ImageUploadItem item4= DataSupport.where("taskNo = ? and flag = ? and position = ?",taskNo,CARDFLAG,"4").findFirst(ImageUploadItem.class);
                        if (item4!=null){
                            item4.setImageUrl(images.get(0));
                            item4.saveOrUpdate("taskNo = ? and flag = ? and position = ?",taskNo,CARDFLAG,"4");
                        }else {
                            ImageUploadItem item=new ImageUploadItem();
                            item.setName("orgcode");
                            item.setImageUrl(images.get(0));
                            item.setTaskNo(taskNo);
                            item.setFlag(CARDFLAG);
                            item.setPosition("4");
                            item.save();
                        }
                        break;
                    case 105://驾驶证正面
                        // Code 105 is stored as position "5", which initData loads into
                        // drivercard.
                        Glide.with(this).load(images.get(0)).centerCrop().into(drivercard);
                        ImageUploadItem item5= DataSupport.where("taskNo = ? and flag = ? and position = ?",taskNo,CARDFLAG,"5").findFirst(ImageUploadItem.class);
                        if (item5!=null){
                            item5.setImageUrl(images.get(0));
                            item5.saveOrUpdate("taskNo = ? and flag = ? and position = ?",taskNo,CARDFLAG,"5");
                        }else {
                            ImageUploadItem item=new ImageUploadItem();
                            item.setName("drivercard");
                            item.setImageUrl(images.get(0));
                            item.setTaskNo(taskNo);
                            item.setFlag(CARDFLAG);
                            item.setPosition("5");
                            item.save();
                        }
                        break;
                    case 106://驾驶证反面
                        // Code 106 is stored as position "6".
                        Glide.with(this).load(images.get(0)).centerCrop().into(drivercardOpp);
                        ImageUploadItem item6= DataSupport.where("taskNo = ? and flag = ? and position = ?",taskNo,CARDFLAG,"6").findFirst(ImageUploadItem.class);
                        if (item6!=null){
                            item6.setImageUrl(images.get(0));
                            item6.saveOrUpdate("taskNo = ? and flag = ? and position = ?",taskNo,CARDFLAG,"6");
                        }else {
                            ImageUploadItem item=new ImageUploadItem();
                            item.setName("drivercardOpp");
                            item.setImageUrl(images.get(0));
                            item.setTaskNo(taskNo);
                            item.setFlag(CARDFLAG);
                            item.setPosition("6");
                            item.save();
                        }
                        break;
                    // Any other code is a vehicle grid index from the adapter. Indices below the
                    // last are existing rows; the last index is the "add" cell.
                    default://汽车照片添加
                        // Example: with 7 photo rows plus add (size 8), indices 0 to 6 land here.
                        // The row's URL is replaced and it is saved with its index as the position
                        // string.
                        if (position<initImages.size()-1){
                            //替换图片
                            initImages.get(position).setImageUrl(images.get(0));
                            adapter.notifyDataSetChanged();
                            //保存到数据库
                            initImages.get(position).saveOrUpdate("taskNo = ? and flag = ? and position = ?",taskNo,CARFLAG,position+"");
                        }else if (position==initImages.size()-1){
                            //添加图片
                            initImages.remove(initImages.size()-1);
                            ImageUploadItem item=new ImageUploadItem();
                            item.setTaskNo(taskNo);
                            item.setName(position+"");
                            item.setFlag(CARFLAG);
                            item.setPosition(position+"");
                            item.setImageUrl(images.get(0));
                            initImages.add(item);
                            initImages.add(image);
                            adapter.notifyDataSetChanged();
                            // Scrolls to the new photo, which now sits where the add cell was.
                            carList.scrollToPosition(position);
                            item.save();
                        }
                        break;
                }
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Binds initImages to the grid. Every index but the last is a vehicle photo, and the last is
     * the add cell.
     */
    class CarPhotoAdapter extends RecyclerView.Adapter<CarPhotoAdapter.MyViewHolder>{


        /**
         * Appends the shared placeholder when constructed, which is what makes the last index the
         * add cell. It relies on initImages already holding the loaded or seeded rows.
         */
        public CarPhotoAdapter (){
            image.setName("add");
            initImages.add(image);
        }
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against the parent without attaching, as RecyclerView requires.
            return new CarPhotoAdapter.MyViewHolder(LayoutInflater.from(ImageUploadActivity.this).inflate(R.layout.image_upload_image, parent,false));
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            //有3中状态，1.已经拍照有图片，2.没有拍照图片使用默认，3.取最后的一个作为添加按钮
            if (position<initImages.size()-1){
                if (StringUtils.isEmpty(initImages.get(position).getImageUrl())){
                    //使用默认图片
                    switch (position){
                        case 0:
                            Glide.with(ImageUploadActivity.this).load(R.drawable.car_reward1).centerCrop().into(holder.image);
                            break;
                        case 1:
                            Glide.with(ImageUploadActivity.this).load(R.drawable.car_reward2).centerCrop().into(holder.image);
                            break;
                        case 2:
                            Glide.with(ImageUploadActivity.this).load(R.drawable.car_reward3).centerCrop().into(holder.image);
                            break;
                        case 3:
                            Glide.with(ImageUploadActivity.this).load(R.drawable.car_reward4).centerCrop().into(holder.image);
                            break;
                        case 4:
                            Glide.with(ImageUploadActivity.this).load(R.drawable.car_reward5).centerCrop().into(holder.image);
                            break;
                        case 5:
                            Glide.with(ImageUploadActivity.this).load(R.drawable.car_reward6).centerCrop().into(holder.image);
                            break;
                        case 6:
                            Glide.with(ImageUploadActivity.this).load(R.drawable.car_reward7).centerCrop().into(holder.image);
                            break;
                        default:
                            break;
                    }
                }else {
                    //车辆信息图片
                    Glide.with(ImageUploadActivity.this).load(initImages.get(position).getImageUrl()).centerCrop().into(holder.image);
                }
                // The bound position is captured and sent as the selector code, so
                // onActivityResult's default branch replaces this exact row.
                holder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //拍照添加car图片
                        imagePos=position;
                        ImageSelectorActivity.start(ImageUploadActivity.this, 1, 2, true, true, true,imagePos);
                    }
                });
            }else if (position==initImages.size()-1){
                //添加按钮
                if (StringUtils.isEmpty(initImages.get(position).getImageUrl())){
                    Glide.with(ImageUploadActivity.this).load(R.drawable.car_reward_add).centerCrop().into(holder.image);
                }else {
                    Glide.with(ImageUploadActivity.this).load(initImages.get(position).getImageUrl()).centerCrop().into(holder.image);
                }
                // The add cell passes its own index, initImages.size() - 1, which onActivityResult
                // reads as a request to append.
                holder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 21 is 20 photo rows plus the add cell. Adding is refused at that size,
                        // so vehicle indices stay between 0 and 19.
                        if (initImages.size()==21){
                            ToastUtil.showShortToast(ImageUploadActivity.this,"验车照最多添加20张!");
                        }else {
                            //添加相机
                            ImageSelectorActivity.start(ImageUploadActivity.this, 1, 2, true, true, true,position);
                        }
                    }
                });
            }
        }


        /**
         * The count includes the add cell, so it is always one more than the number of photo rows.
         */
        @Override
        public int getItemCount() {
            return initImages.size();
        }

        /**
         * Holds the single ImageView per cell that both the photo and add states draw into.
         */
        class MyViewHolder extends RecyclerView.ViewHolder{

            ImageView image;
            public MyViewHolder(View itemView) {
                super(itemView);
                image= (ImageView) itemView.findViewById(R.id.image_upload_image_show);
            }
        }
    }
}
