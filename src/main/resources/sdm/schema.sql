-- SDM database schema (H2). Run once per JVM by SDMPropertyManager.getConnection(), then seed.sql.
-- Statements end with ';' at the end of a line; lines starting with '--' are comments.
--
-- 1. DATA DICTIONARY
--   SDM_CLASS           one row per SDM class: the category tree under CDM_SUPPLEMENTAL_INFO
--                       ("Supplemental Information"; PARENT_DBNAME links a category to its parent, IS_BOTTOM marks
--                       a leaf category that can hold a specification), and the item / link / org / project classes
--                       (IS_CATEGORY false, PARENT_DBNAME null).
--   SDM_CLASS_PROPERTY  the properties of a class. A category also has the properties of all its ancestors
--                       (root first, then down to the class itself, each ordered by SEQ_NO).
--                       ALIAS        unique in the whole table. Category values are stored by alias.
--                       LOGICAL_TYPE STRING, INTEGER, FLOAT, BOOLEAN, DATE or POINTER (POINTED_CLASS = class dbname).
--                       IS_PRIMARY_KEY  mandatory (the dialogs draw it as a required field).
--                       IS_IDENTIFIER   shown (nested) when another class points to this class: the pointer
--                                       properties of a POINTER are the IS_IDENTIFIER properties of its pointed
--                                       class, and their pointers nest once more (two levels at most).
--                       IS_EVV       enumerated valid values; the text field is disabled and filled from the
--                                    valid-values window.
--                       IS_RVV       restricted valid values: an EVV property that stays editable.
--                       IS_EDITABLE  false = read-only field; DEFAULT_VALUE prefills it.
--                       IS_HAZMAT    hazardous-material property (removed by NCIResultModel.removeHazmatProp).
--                       FORM_NAME    DETAIL = drawn on the detail form (getClsProperties(cls,"DETAIL")) and in the
--                                    edit page model; EDIT = edit page model only (system properties such as CDM_ID,
--                                    CDM_ITEM_TYPE, CDM_CREATOR_PTR).
--
-- 2. DATA (object ids are strings: a prefix + NEXT VALUE FOR SDM_OBJ_SEQ, e.g. 'SPEC1001', 'ITEM1002', 'LNK1003')
--   SDM_ORGANIZATION    class CDM_ORGANIZATION: ORG_CODE (CDM_ORGANIZATION_CODE), ORG_NAME (CDM_NAME).
--   SDM_SPECIFICATION   supplemental info (category specification): CDM_ID (the spec id), CLS_DBNAME (bottom category),
--                       CREATOR_ORG_OBJ_ID; unique (CDM_ID, CREATOR_ORG_OBJ_ID).
--   SDM_SPEC_VALUE      the specification's values by property ALIAS (pointer sub-properties by their nested alias,
--                       see NCIResultModel: nested alias = pointer alias + '_' + sub alias).
--   SDM_ITEM            CDM_SUPPLIER_ITEM / CDM_MANUFACTURER_ITEM / CDM_INTERNAL_ITEM rows: ITEM_TYPE S/M/I, ITEM_ID
--                       (CDM_ITEM_ID), REVISION (CDM_REVISION, '' for S/M items without revision), DESCRIPTION,
--                       CREATOR_ORG_OBJ_ID (CDM_CREATOR_PTR), SPEC_OBJ_ID (CDM_DEF_SPEC_PTR), IS_CURRENT_REVISION
--                       ('YES'/'NO').
--   SDM_ITEM_ORG_LINK   item-to-organization links; LINK_CLASS CDM_SI_TO_SUPP_ORG (supplier of an S item),
--                       CDM_MI_TO_MFR_ORG (manufacturer of an M item), CDM_ITEM_TO_CONS_ORG (consumer org of an I item).
--   SDM_ITEM_PLM_LINK   class SDM_ITEM_TO_PLM_ITEM: the item's PLM item (columns named like the property dbnames).
--   SDM_ENG_PROJECT     class SDM_ENG_PROJECT: engineering projects (SDM_PLM_PROJ_NAME) with their PLM domain.
--   SDM_ITEM_PROJ_LINK  class PLM_LINK_TO_PLM_PROJECT: item (SDM_ITEM_PTR) to project (PLM_PROJECT_PTR) with approval status.
--   SDM_PLM_ATTR_MAP    PLM-to-SDM attribute map per PLM part type and PLM domain: SDM dbname -> PLM attribute name
--                       (read by SDMUtil.getAttributeMapForPLMType; e.g. SDM_PLM_ITEM_ID -> V_ID for type Part).
--   SDM_ATTR_MAPPING    saved attribute mappings (CESCustomPartPromote, ENOVCatSearchEdit): MAPPING_NAME, CLS_DBNAME (category), SDM_DBNAME, PLM_ATTR.

CREATE SEQUENCE SDM_OBJ_SEQ START WITH 1001;

CREATE TABLE SDM_CLASS (
  CLS_DBNAME     VARCHAR(64) PRIMARY KEY,
  LABEL          VARCHAR(128) NOT NULL,
  PARENT_DBNAME  VARCHAR(64),
  IS_CATEGORY    BOOLEAN DEFAULT FALSE NOT NULL,
  IS_BOTTOM      BOOLEAN DEFAULT FALSE NOT NULL,
  SEQ_NO         INT DEFAULT 0 NOT NULL
);

CREATE TABLE SDM_CLASS_PROPERTY (
  CLS_DBNAME     VARCHAR(64) NOT NULL,
  DBNAME         VARCHAR(64) NOT NULL,
  LABEL          VARCHAR(128),
  ALIAS          VARCHAR(64) NOT NULL UNIQUE,
  LOGICAL_TYPE   VARCHAR(32) NOT NULL,
  POINTED_CLASS  VARCHAR(64),
  IS_PRIMARY_KEY BOOLEAN DEFAULT FALSE NOT NULL,
  IS_IDENTIFIER  BOOLEAN DEFAULT FALSE NOT NULL,
  IS_EVV         BOOLEAN DEFAULT FALSE NOT NULL,
  IS_RVV         BOOLEAN DEFAULT FALSE NOT NULL,
  IS_EDITABLE    BOOLEAN DEFAULT TRUE NOT NULL,
  DEFAULT_VALUE  VARCHAR(256),
  IS_HAZMAT      BOOLEAN DEFAULT FALSE NOT NULL,
  SEQ_NO         INT DEFAULT 0 NOT NULL,
  FORM_NAME      VARCHAR(16) DEFAULT 'DETAIL' NOT NULL,
  PRIMARY KEY (CLS_DBNAME, DBNAME)
);

CREATE TABLE SDM_ORGANIZATION (
  OBJ_ID         VARCHAR(40) PRIMARY KEY,
  ORG_CODE       VARCHAR(64) NOT NULL UNIQUE,
  ORG_NAME       VARCHAR(128) NOT NULL
);

CREATE TABLE SDM_SPECIFICATION (
  OBJ_ID             VARCHAR(40) PRIMARY KEY,
  CDM_ID             VARCHAR(128) NOT NULL,
  CLS_DBNAME         VARCHAR(64) NOT NULL,
  CREATOR_ORG_OBJ_ID VARCHAR(40) NOT NULL,
  UNIQUE (CDM_ID, CREATOR_ORG_OBJ_ID)
);

CREATE TABLE SDM_SPEC_VALUE (
  SPEC_OBJ_ID    VARCHAR(40) NOT NULL,
  ALIAS          VARCHAR(64) NOT NULL,
  VAL            VARCHAR(1024),
  PRIMARY KEY (SPEC_OBJ_ID, ALIAS)
);

CREATE TABLE SDM_ITEM (
  OBJ_ID              VARCHAR(40) PRIMARY KEY,
  ITEM_TYPE           VARCHAR(1) NOT NULL,
  ITEM_ID             VARCHAR(128) NOT NULL,
  REVISION            VARCHAR(32) DEFAULT '' NOT NULL,
  DESCRIPTION         VARCHAR(1024),
  CREATOR_ORG_OBJ_ID  VARCHAR(40) NOT NULL,
  SPEC_OBJ_ID         VARCHAR(40),
  IS_CURRENT_REVISION VARCHAR(3) DEFAULT 'YES' NOT NULL,
  UNIQUE (ITEM_TYPE, ITEM_ID, REVISION, CREATOR_ORG_OBJ_ID)
);

CREATE TABLE SDM_ITEM_ORG_LINK (
  OBJ_ID         VARCHAR(40) PRIMARY KEY,
  LINK_CLASS     VARCHAR(64) NOT NULL,
  ITEM_OBJ_ID    VARCHAR(40) NOT NULL,
  ORG_OBJ_ID     VARCHAR(40) NOT NULL,
  UNIQUE (LINK_CLASS, ITEM_OBJ_ID, ORG_OBJ_ID)
);

CREATE TABLE SDM_ITEM_PLM_LINK (
  OBJ_ID                 VARCHAR(40) PRIMARY KEY,
  ITEM_OBJ_ID            VARCHAR(40) NOT NULL,
  CDM_ITEM_ID            VARCHAR(128) NOT NULL,
  SDM_PLM_ITEM_ID        VARCHAR(128),
  SDM_PLM_REV            VARCHAR(32),
  SDM_DATE_LAST_MODIFIED VARCHAR(64),
  SDM_IS_RESOLVED        VARCHAR(8),
  SDM_PART_FAM_NAME      VARCHAR(128),
  SDM_PLM_APPLIC         VARCHAR(128),
  SDM_PLM_STATUS         VARCHAR(64),
  SDM_SYNC_STAMP         VARCHAR(64),
  SDM_PART_FAM_ID        VARCHAR(128),
  SDM_SOURCE_REV         VARCHAR(32),
  SDM_PROG_USAGE         VARCHAR(128),
  ISCURRENTREVISION      VARCHAR(3) DEFAULT 'YES' NOT NULL,
  SDM_APPROVAL_STATUS    VARCHAR(32),
  SDM_PLM_DOM_TYPE       VARCHAR(64)
);

CREATE TABLE SDM_ENG_PROJECT (
  OBJ_ID             VARCHAR(40) PRIMARY KEY,
  SDM_PLM_PROJ_NAME  VARCHAR(128) NOT NULL UNIQUE,
  SDM_PLM_DOMAIN     VARCHAR(64) NOT NULL
);

CREATE TABLE SDM_ITEM_PROJ_LINK (
  OBJ_ID              VARCHAR(40) PRIMARY KEY,
  ITEM_OBJ_ID         VARCHAR(40) NOT NULL,
  PROJECT_OBJ_ID      VARCHAR(40) NOT NULL,
  SDM_APPROVAL_STATUS VARCHAR(32),
  UNIQUE (ITEM_OBJ_ID, PROJECT_OBJ_ID)
);

CREATE TABLE SDM_PLM_ATTR_MAP (
  PLM_TYPE       VARCHAR(64) NOT NULL,
  DOMAIN_TYPE    VARCHAR(64) NOT NULL,
  SDM_DBNAME     VARCHAR(64) NOT NULL,
  PLM_ATTR       VARCHAR(128) NOT NULL,
  PRIMARY KEY (PLM_TYPE, DOMAIN_TYPE, SDM_DBNAME)
);

CREATE TABLE SDM_ATTR_MAPPING (
  MAPPING_NAME   VARCHAR(128) NOT NULL,
  CLS_DBNAME     VARCHAR(64) NOT NULL,
  SDM_DBNAME     VARCHAR(64) NOT NULL,
  PLM_ATTR       VARCHAR(128) NOT NULL,
  PRIMARY KEY (MAPPING_NAME, SDM_DBNAME)
);
