package com.quadeto.aiteba.aimeui.doorstore;

import android.content.Intent;

import com.quadeto.aiteba.R;
import com.quadeto.aiteba.aimeui.AiMeUiJiShiAddFW;
import com.quadeto.aiteba.common.Keywords;
import com.quadeto.aiteba.common.SPUtils;

/**
 * Adds a store item, or with the extra indexedit 1 edits the item editpk: the technician's editor
 * with the package, the purchase notice, the group price and the group size. Answers result 10 and
 * the broadcast com.quadeto.aiteba.aimeui.doorstore.BrocastStoreUpdate.
 */
public class AiMeUiStoreAddService extends AiMeUiJiShiAddFW {
	/**
	 * Parallel to IDS by index. This form has no slocation or stime but has grouppages and people;
	 * form() still requires sprice and sdiscounprice.
	 */
	private static final String[] KEYS = { "sname", "stext", "sexplain", "sprice", "sdiscounprice", "grouppages", "people" };
	private static final int[] IDS = { R.id.editname, R.id.editshare, R.id.edittheme, R.id.edit, R.id.editpublish,
			R.id.editpublishre, R.id.edit_qunname };

	@Override
	protected int layout() {
		return R.layout.activity_ai_meui_storefw_add;
	}

	@Override
	protected boolean isEdit() {
		return getIntent().getIntExtra("indexedit", -1) == 1;
	}

	@Override
	protected String editPk() {
		// The editpk extra wins; SP editpk1 is the fallback. The result is empty if neither is
		// set.
		String pk = getIntent().getStringExtra("editpk");
		return pk != null ? pk : SPUtils.get(the, "editpk1", "").toString();
	}

	@Override
	protected int doorstoreindex() {
		// Sent to the picture viewer as doorstoreindex; the technician's editor sends 1.
		return 0;
	}

	@Override
	protected String queryUrl() {
		return Keywords.GROUP_STORE_MODIFYQUERY_SERVICE_;
	}

	@Override
	protected String addUrl() {
		return Keywords.GROUP_STORE_DOOR_SERVICE_ADD;
	}

	@Override
	protected String saveUrl() {
		return Keywords.STORE_SERVICE_SAVE;
	}

	@Override
	protected String[] keys() {
		return KEYS;
	}

	@Override
	protected int[] ids() {
		return IDS;
	}

	@Override
	protected String rpkKey() {
		// The rpk sent is the store pk that the store centre keeps as SP storepk.
		return "storepk";
	}

	@Override
	protected void answer() {
		sendBroadcast(new Intent("com.quadeto.aiteba.aimeui.doorstore.BrocastStoreUpdate"));
		setResult(10, new Intent());
	}
}
