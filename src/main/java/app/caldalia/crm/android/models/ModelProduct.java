/*
 * Models a product with a title and two maps of stages keyed by stage id: one for active stages
 * and one for lost stages. Most lookups pick a stage by its pos field. The highest pos is the last
 * stage, pos 0 is the first or the lost stage, and sortedStages orders active stages by ascending
 * pos. Both maps go into the Parcel after the BaseModel fields, so the Parcel constructor and
 * writeToParcel must stay in the same order.
 */
package app.caldalia.crm.android.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Pair;

import app.caldalia.crm.android.CaldaliaCrmApp;
import app.caldalia.crm.android.R;
import app.caldalia.crm.android.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModelProduct extends BaseModel implements Parcelable {

    public String title;

    public Map<String, ModelStage> stages = new HashMap<>();
    public Map<String, ModelStage> lostStages = new HashMap<>();

    public ModelProduct() {
    }

    protected ModelProduct(Parcel in) {
        super(in);
        title = in.readString();
        Utils.readMapFromParcel(in, stages, ModelStage.class);
        Utils.readMapFromParcel(in, lostStages, ModelStage.class);
    }

    public static final Creator<ModelProduct> CREATOR = new Creator<ModelProduct>() {
        @Override
        public ModelProduct createFromParcel(Parcel in) {
            return new ModelProduct(in);
        }

        @Override
        public ModelProduct[] newArray(int size) {
            return new ModelProduct[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public Map<String, ModelStage> getStages() {
        return stages;
    }

    public Map<String, ModelStage> getLostStages() {
        return lostStages;
    }

    /**
     * Scans the active stages for the largest pos. Starting at -1 means any stage with pos 0 or
     * more beats it, and the strict comparison keeps the first stage met on a tie. For example,
     * pos values 0, 2 and 1 give the stage with pos 2. The result is null when stages is empty.
     */
    public ModelStage findLastStage() {
        ModelStage result = null;
        int pos = -1;
        for(String key : stages.keySet()) {
            ModelStage s = stages.get(key);
            if(s.getPos() > pos) {
                result = s;
                pos = s.getPos();
            }
        }
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(title);
        Utils.writeMapToParcel(dest, flags, stages);
        Utils.writeMapToParcel(dest, flags, lostStages);
    }

    /**
     * Returns the active stage with pos 0 if there is one; otherwise it returns whichever stage
     * the HashMap iterates first.
     */
    public ModelStage firstStage() {
        for (String stageId : stages.keySet()) {
            if (stages.get(stageId).pos == 0) return stages.get(stageId);
        }

        // When stages is empty, next() throws. A new stage with pos 0, titled from a string
        // resource, is returned instead, and it is not added to the map.
        try{
            return stages.values().iterator().next();
        } catch (Exception e) {
            return new ModelStage(CaldaliaCrmApp.getInstance().getString(R.string.db_stage_1), 3584419, 0);
        }
    }

    /**
     * Uses the same pos-0 rule over lostStages but has no fallback, so an empty lostStages makes
     * next() throw NoSuchElementException.
     */
    public ModelStage lostStage() {
        for (String stageId : lostStages.keySet()) {
            if (lostStages.get(stageId).pos == 0) return lostStages.get(stageId);
        }

        return lostStages.values().iterator().next();
    }

    public boolean checkStageLost(ModelStage stage) {
        return stage.uid().equals(lostStage().uid());
    }

    /**
     * Copies the values into a new list, so sorting leaves the map untouched. The local name
     * shadows the field, which is why the copy reads this.stages.
     */
    public List<ModelStage> sortedStages() {
        List<ModelStage> stages = new ArrayList<>();
        stages.addAll(this.stages.values());
        Collections.sort(stages, new Comparator<ModelStage>() {
            @Override
            public int compare(ModelStage lhs, ModelStage rhs) {
                return lhs.pos < rhs.pos ? -1 : (lhs.pos == rhs.pos ? 0 : 1);
            }
        });

        return stages;
    }

    /**
     * Active stages are checked before lost ones, so an id present in both maps resolves to the
     * active stage. An unknown id gives null.
     */
    public ModelStage stageWithId(String uid) {
        return stages.containsKey(uid)
                ? stages.get(uid)
                : lostStages.containsKey(uid)
                ? lostStages.get(uid)
                : null;
    }

    /**
     * Clears the caller's map, then refills it with a title and color pair for each stage id. Lost
     * stages are added last, so they overwrite an active entry that has the same id.
     */
    public void initStagesInfoMap(Map<String, Pair<String, Integer>> stageColors) {
        stageColors.clear();
        for (String stageId : stages.keySet()) {
            ModelStage stage = stages.get(stageId);
            stageColors.put(stageId, new Pair<>(stage.getTitle(), stage.color));
        }

        for (String stageId : lostStages.keySet()) {
            stageColors.put(stageId, new Pair<>(lostStages.get(stageId).getTitle(), lostStages.get(stageId).color));
        }
    }
}
